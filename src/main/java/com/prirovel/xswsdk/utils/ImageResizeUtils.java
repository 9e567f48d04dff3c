/*
 * Appends a 400-pixel-wide resize query to an image URL, using the imageMogr2 thumbnail form when
 * the URL contains cos anywhere and the x-oss-process resize form otherwise.
 */
package com.prirovel.xswsdk.utils;

public class ImageResizeUtils {
    public static String getImageResizeUrl(String url){
        String resizeImageUrl = "";
        if(url.contains("cos")){
            resizeImageUrl = url + "?imageMogr2/thumbnail/400x";
        }else{
            resizeImageUrl = url + "?x-oss-process=image/resize,w_400";
        }
        XswCommonLog.d("image_resize","url:"+resizeImageUrl);
        return resizeImageUrl;
    }
}
