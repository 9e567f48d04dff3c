/*
 * Keeps cookies in memory in a map from host name to a list of cookies, so they last only as long
 * as this store does. getCookies builds a new flat list, while get returns the stored list for a
 * host itself.
 */
package com.prirovel.xswsdk.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * <p>Description:</p>
 * <p> 基于内存保存的Cookie，加载在内存当中，APP 退出就会消失</p>
 */

public class MemoryCookieStore implements CookieStore {

    /** key:host value: List<Cookie>  */
    private final HashMap<String, List<Cookie>> allCookies = new HashMap<>();

    @Override
    public void add(HttpUrl httpUrl, List<Cookie> cookies) {
        List<Cookie> cookieLists = allCookies.get(httpUrl.host());
        if(cookieLists != null){
            Iterator<Cookie> newIterator = cookies.iterator();
            while (newIterator.hasNext()){
                String newName = newIterator.next().name();
                Iterator<Cookie> oldIterator = cookieLists.iterator();
                // Every old cookie with the same name as a new one is dropped, whatever its domain
                // or path, and duplicate names within the new list are all kept.
                while (newName != null && oldIterator.hasNext()){
                    String oldName = oldIterator.next().name();
                    if(oldName != null && newName.equals(oldName)){
                        oldIterator.remove();
                    }
                }
            }
            cookieLists.addAll(cookies);
        }else {
            // The caller's list itself becomes this host's list, and later adds for the host grow
            // that same list.
            allCookies.put(httpUrl.host(),cookies);
        }
    }

    @Override
    public List<Cookie> get(HttpUrl httpUrl) {
        List<Cookie> cookieLists = allCookies.get(httpUrl.host());
        // An unknown host gets an empty list that is stored before it is returned, so adding to
        // the result adds to the store.
        if(cookieLists == null){
            cookieLists = new ArrayList<>();
            allCookies.put(httpUrl.host(),cookieLists);
        }
        return cookieLists;
    }

    @Override
    public boolean removeAll() {
        allCookies.clear();
        return true;
    }

    @Override
    public List<Cookie> getCookies() {
        List<Cookie> mCookies = new ArrayList<>();
        for(String host :allCookies.keySet()){
            mCookies.addAll(allCookies.get(host));
        }
        return mCookies;
    }

    @Override
    public boolean remove(HttpUrl httpUrl, Cookie cookie) {
        List<Cookie> cookies = allCookies.get(httpUrl.host());
        boolean result = false;
        if(cookie != null && cookies != null){
            result = cookies.remove(cookie);
        }
        return result;
    }


}
