// Stand-in for FlycoTabLayout's CustomTabEntity: only what this app calls.
package com.flyco.tablayout.listener;

/** One tab of a CommonTabLayout: its title and the icons for the selected and other states. */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
