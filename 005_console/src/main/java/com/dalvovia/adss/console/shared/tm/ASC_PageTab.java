/*
 * Mutable value object for one tab: its title, the page it shows, whether it is the current tab
 * and whether it has been visited. The constructor sets all four, and each can be changed later
 * through its setter.
 */
package com.dalvovia.adss.console.shared.tm;

public class ASC_PageTab {
	private String tabTitle;
	private String tabPage;
	private boolean currentTab;
	private boolean visited;

	/**
	 * The arguments map in order to title, page, the current flag and the visited flag.
	 */
	public ASC_PageTab(String a_strTitle, String a_strPage, boolean a_bIsCurrentTab, boolean a_bIsVisited) {
		tabTitle = a_strTitle;
		tabPage = a_strPage;
		currentTab = a_bIsCurrentTab;
		visited = a_bIsVisited;
	}

	public boolean isCurrentTab() {
		return currentTab;
	}

	public void setCurrentTab(boolean currentTab) {
		this.currentTab = currentTab;
	}

	public String getTabPage() {
		return tabPage;
	}

	public void setTabPage(String tabPage) {
		this.tabPage = tabPage;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public boolean isVisited() {
		return visited;
	}

	public void setVisited(boolean visited) {
		this.visited = visited;
	}
}
