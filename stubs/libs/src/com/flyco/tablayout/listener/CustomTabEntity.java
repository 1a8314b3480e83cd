// Replacement for FlycoTabLayout's CustomTabEntity: the title and the two icons of one bottom tab.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
