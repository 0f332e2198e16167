// Stand-in for the MoreApps backend XMLParser: there is no promotion server here, so every fetch
// ends at once with no promoted apps.
package com.moreapps.mabackendlibrary;

import android.content.Context;

import java.util.ArrayList;

public class XMLParser {
    public static ArrayList<String> appname = new ArrayList<String>(),
            icon = new ArrayList<String>(),
            applink = new ArrayList<String>(),
            campaignname = new ArrayList<String>();

    /** Set once a fetch has finished. */
    private static boolean valBool = false;

    public static boolean getVAlBool() {
        return valBool;
    }

    /** Ends the fetch with empty lists. */
    public void getXMLString(Context context, String url, String folder, int a, int b, int c, int d) {
        appname.clear();
        icon.clear();
        applink.clear();
        campaignname.clear();
        valBool = true;
    }

    public void DownloadImageAgain(String folder) {
    }

    public void CloseParserMA() {
    }
}
