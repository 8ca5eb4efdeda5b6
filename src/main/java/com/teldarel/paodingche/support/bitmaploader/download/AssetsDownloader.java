/*
 * Reads a file from the application's asset store into a byte array, using the image URL as the
 * asset path. When ImageConfig supplies a progress object, it is called in this order:
 * sendPrepareDownload, receiveLength, sendProgress per chunk, and sendException on failure before
 * the method throws.
 */
package com.teldarel.paodingche.support.bitmaploader.download;

import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.bitmaploader.core.ImageConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsDownloader implements Downloader {

     @Override  
     public byte[] downloadBitmap(String imageUrl, ImageConfig  imageConfig) throws Exception {  
         DownloadProcess progress = null;
         InputStream is = null;
         try{
             progress = imageConfig.getProgress();
             if(progress != null){
                 progress.sendPrepareDownload(imageUrl);
             }
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream();  
             is = PdcApplication.getInstance().getAssets().open(imageUrl);
             if(progress != null){
                 progress.receiveLength(is.available());
             }
             
             if (is != null) {  
                 // Each read takes at most 131072 bytes, and sumlength keeps the running total.
                 // Reads of 131072, 131072 and 45056 bytes report 131072, 262144 and 307200.
                 byte[] buf = new byte[1024 * 128];
                 int length = 0;
                 int sumlength = 0;
                 while ((length = is.read(buf)) != -1) {   
                     sumlength+=length;
                     if(progress != null){
                         progress.sendProgress(sumlength);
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
             // The success path closes the stream only after the loop, so it is closed here on
             // failure; close errors are ignored so that the first failure is the one reported.
             if(is != null){
                 try { is.close(); } catch (Exception ignored) { }
             }
             if(imageConfig.getProgress() != null){
                 imageConfig.getProgress().sendException(e);
             }
             // Callers get a new Exception built from the caught exception's cause, not from the
             // caught exception itself.
             throw new Exception(e.getCause());  
         }  
   
     }  
  
}
