/*
 * Loads a drawable resource named by the image URL into a byte array through BitmapUtil. It
 * reports to the ImageConfig progress object, if there is one, in the same sequence as
 * AssetsDownloader: prepare, length, cumulative progress per chunk of up to 131072 bytes, then the
 * exception on failure.
 */
package com.teldarel.paodingche.support.bitmaploader.download;

import com.teldarel.paodingche.support.bitmaploader.core.ImageConfig;
import com.teldarel.paodingche.support.bitmaploader.utils.BitmapUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class DrawableDownloader implements Downloader {  
  
     @Override  
     public byte[] downloadBitmap(String imageUrl, ImageConfig  imageConfig) throws Exception {  
         try {  
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
             if(imageConfig.getProgress() != null){
                 imageConfig.getProgress().sendPrepareDownload(imageUrl);
             }

             // An OutOfMemoryError while opening the stream is only printed and leaves is null, so
             // the method returns null without calling sendException.
             InputStream is = null;
             try{
                 is = BitmapUtil.getFromDrawableAsStream(imageUrl);  
             }catch(OutOfMemoryError e){
                 e.printStackTrace();
             }
             if (is != null) {  
                 if(imageConfig.getProgress() != null){
                     imageConfig.getProgress().receiveLength(is.available());
                 } 
                 byte[] buf = new byte[1024 * 128];  
                 int length = 0;  
                 int sumlength = 0;  
                 // sumlength accumulates across reads, so each sendProgress call carries the total
                 // copied so far, not the size of the last chunk.
                 while ((length = is.read(buf)) != -1) {
                     sumlength+=length;  
                     if(imageConfig.getProgress() != null){
                         imageConfig.getProgress().sendProgress(sumlength);
                     }
                     outputStream.write(buf, 0, length);  
                 }  
 
                 byte[] p = outputStream.toByteArray();  
                 is.close();  
                 outputStream.close();  
                 return p;  
               
             } else {  
                 return null;  
             }  
         } catch (Exception e) {  
             if(imageConfig.getProgress() != null){
                 imageConfig.getProgress().sendException(e);
             }
             // The rethrown Exception wraps the caught exception's cause, while sendException has
             // already received the caught exception itself.
             throw new Exception(e.getCause());  
         }  
     }  
  
}
