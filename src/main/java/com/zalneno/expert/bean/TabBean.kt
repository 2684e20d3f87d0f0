/*
 * Tab entry for the flyco tab layout: a title plus selected and unselected icon ids.
 */
package com.zalneno.expert.bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabBean(private val title: String, private val selectedIcon: Int, private val unSelectedIcon: Int) :
    CustomTabEntity {
    override fun getTabTitle() = title
    /**
     * Icons are resource ids passed straight through.
     */
    override fun getTabSelectedIcon() = selectedIcon
    override fun getTabUnselectedIcon() = unSelectedIcon
}
