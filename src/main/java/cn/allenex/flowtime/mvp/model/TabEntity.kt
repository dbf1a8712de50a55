/*
 * Holds the title and icons given at construction and hands them to the tab-layout library through
 * the CustomTabEntity getters, which never change afterwards.
 */
package cn.allenex.flowtime.mvp.model

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One tab of the main screen's tab bar: its title and its selected and unselected icons.
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unselectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unselectedIcon
}
