/*
 * Serializable holder for one offer in the install list, with string fields filled from the server
 * JSON through setters and read by the adapter and the list screen.
 */
package dollar.playto.earn.Activities.Installapp;

import java.io.Serializable;

public class InstallListModel implements Serializable {
    /**
     * applink carries a package name that is checked with PackageManager and handed to the store
     * opener, and banner is the source Glide loads for the card.
     */
    String appname,banner,applink,appicon,srno,created_at;

    public String getsrno() {
        return srno;
    }

    public void setsrno(String srno) {
        this.srno = srno;
    }
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getappname() {
        return appname;
    }

    public void setappname(String appname) {
        this.appname = appname;
    }
    public String getbanner() {
        return banner;
    }

    public void setbanner(String banner) {
        this.banner = banner;
    }
    public String getapplink() {
        return applink;
    }

    public void setapplink(String applink) {
        this.applink = applink;
    }
    public String getappicon() {
        return appicon;
    }

    public void setappicon(String appicon) {
        this.appicon = appicon;
    }
}
