// Stand-in for the Hyphenate chat SDK: client options handed to EMClient.init and read back with getOptions().
package com.hyphenate.chat;

public class EMOptions {
}
