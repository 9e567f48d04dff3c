/*
 * Wraps an OkHttp Cookie so Java serialization can store it. writeObject writes the cookie's
 * fields one by one, and readObject builds a new Cookie from them into clientCookie. getCookie
 * returns the rebuilt cookie when there is one, otherwise the wrapped one.
 */
package com.prirovel.xswsdk.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/**
 * <p>Description:</p>
 * <p> 定义可序列化的Cookie</p>
 */

public class SerializableHttpCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Transient, so default serialization skips it; after reading, this field is null and only
     * clientCookie holds the data.
     */
    private transient final Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie){
        this.cookie = cookie;
    }

    public Cookie getCookie(){
        Cookie bestCookie = cookie;
        if(clientCookie != null){
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * 负责写入序列化对象
     * @param out
     * @throws IOException
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order of these writes is the stream format: readObject must read the same types in
        // the same order.
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    /**
     * 负责读取序列化对象中的数据读取出来
     * @param objectInputStream
     */
    private void readObject(ObjectInputStream objectInputStream) throws IOException, ClassNotFoundException{
        String name = (String) objectInputStream.readObject();
        String value  = (String)objectInputStream.readObject();
        long expiresAt = objectInputStream.readLong();
        String domain = (String) objectInputStream.readObject();
        String path = (String) objectInputStream.readObject();
        boolean secure = objectInputStream.readBoolean();
        boolean httpOnly = objectInputStream.readBoolean();
        boolean hostOnly = objectInputStream.readBoolean();
        // persistent 标记只读取，不参与重建
        objectInputStream.readBoolean();

        Cookie.Builder builder = new Cookie.Builder();
        builder = builder.name(name);
        builder = builder.value(value);
        builder = builder.expiresAt(expiresAt);
        // Host-only cookies are rebuilt with hostOnlyDomain, so they keep matching only the exact
        // host and not its subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        // secure() and httpOnly() take no argument and can only switch a flag on, so they are
        // called only when the stored flag is true.
        builder = secure ? builder.secure(): builder;
        builder = httpOnly ? builder.httpOnly(): builder;
        clientCookie = builder.build();
    }
}
