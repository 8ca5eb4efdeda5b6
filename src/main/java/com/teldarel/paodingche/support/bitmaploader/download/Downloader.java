package com.teldarel.paodingche.support.bitmaploader.download;

import com.teldarel.paodingche.support.bitmaploader.core.ImageConfig;

public interface Downloader {  
          
     public byte[] downloadBitmap(String imageUrl, ImageConfig imageConfig) throws Exception;  

}
