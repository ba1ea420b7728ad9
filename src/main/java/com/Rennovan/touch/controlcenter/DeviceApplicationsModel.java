/*
 * Plain mutable record for one installed app: an icon resource int, a label, a package name, a
 * chosen color and a checked flag that starts false. Equality is by package name alone, so list
 * operations such as contains or remove treat two models for the same package as the same item.
 */
package com.Rennovan.touch.controlcenter;

public class DeviceApplicationsModel {
    int app_Icon;
    String app_Name;
    String app_PackageName;
    int selected_Color;
    boolean is_Checked = false;

    public int getSelectedColor() {
        return selected_Color;
    }

    public void setSelectedColor(int selected_Color) {
        this.selected_Color = selected_Color;
    }

    public boolean isChecked() {
        return is_Checked;
    }

    public void setChecked(boolean is_Checked) {
        this.is_Checked = is_Checked;
    }

    public int getAppIcon() {
        return app_Icon;
    }

    public void setAppIcon(int app_Icon) {
        this.app_Icon = app_Icon;
    }

    public String getAppName() {
        return app_Name;
    }

    public void setAppName(String app_Name) {
        this.app_Name = app_Name;
    }

    public String getAppPackageName() {
        return app_PackageName;
    }

    public void setAppPackageName(String app_PackageName) {
        this.app_PackageName = app_PackageName;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DeviceApplicationsModel) {
            // The argument's package name is the receiver of equals, so comparing against a model
            // whose package name is null throws NullPointerException.
            return ((DeviceApplicationsModel) obj).getAppPackageName().equals(getAppPackageName());
        }
        return false;
    }
}
