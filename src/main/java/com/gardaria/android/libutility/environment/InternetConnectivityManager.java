/*
 * Declares an inner thread subclass whose constructor and run method do nothing when invoked.
 */
package com.gardaria.android.libutility.environment;

public class InternetConnectivityManager {

    private class InternetConnectivityManagerThread extends Thread {
        public InternetConnectivityManagerThread(){
        }

        @Override
        public void run()
        {
        }
    }
}
