// Stand-in for the Hyphenate chat SDK: an image message's local file.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMMessageBody {
    private final String localUrl;
    private final String fileName;

    public EMImageMessageBody(File imageFile) {
        this.localUrl = imageFile.getAbsolutePath();
        this.fileName = imageFile.getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "image:" + fileName;
    }
}
