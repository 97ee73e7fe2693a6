/*
 * Each menu entry names the fragment class to show, its title string and its icon. Position starts
 * as the declaration index but can be changed. Because enum constants are process-wide singletons,
 * a reordering made through setPosition is seen by every reader. LOGOUT reuses the home fragment
 * class.
 */
package com.teldarel.app;

import com.teldarel.app.fragments.AlternateWebFragment;
import com.teldarel.app.fragments.DefaultWebFragment;
import com.teldarel.app.fragments.MyIconFragment;
import com.teldarel.app.fragments.EditProfileSelectFragment;
import com.teldarel.app.fragments.ShareFragment;
import com.teldarel.app.fragments.TeamMembersFragment;
import com.teldarel.app.fragments.WebViewFragment;

public enum MainMenuItem {

	HOME(MyIconFragment.class.getName(), R.string.main_menu_home, R.drawable.slidemenu_ic_home),
	TEAM_MEMBERS(TeamMembersFragment.class.getName(), R.string.main_menu_team_members, R.drawable.slidemenu_ic_team_members),
	BROWSE(AlternateWebFragment.class.getName(), R.string.browse, R.drawable.slidemenu_ic_browse),
	EDIT_PROFILE(EditProfileSelectFragment.class.getName(), R.string.main_menu_edit_profile, R.drawable.slidemenu_ic_edit_profile),
	SHARE_ACTIVITY(ShareFragment.class.getName(), R.string.main_menu_share_activity, R.drawable.slidemenu_ic_share_activity),
	ANALYTICS(DefaultWebFragment.class.getName(), R.string.main_menu_analytics, R.drawable.slidemenu_ic_analytics),
	ACCOUNT(WebViewFragment.class.getName(), R.string.main_menu_account, R.drawable.slidemenu_ic_account),
	LOGOUT(MyIconFragment.class.getName(), R.string.logout, R.drawable.slidemenu_ic_logout);
	
	public final String className;
	public final int titleRes;
	public final int iconRes;
	
	private int position;
	
	private MainMenuItem(final String className, int titleRes, int iconRes) {
		this.titleRes = titleRes;
		this.iconRes = iconRes;
		this.className = className;
		// ordinal() is already valid inside an enum constructor, so HOME starts at 0 and LOGOUT at
		// 7.
		this.position = ordinal();
	}
	
	public int getPosition() {
		return position;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
}
