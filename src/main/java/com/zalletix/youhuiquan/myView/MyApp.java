package com.zalletix.youhuiquan.myView;

import android.app.Application;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application state shared by the screens: the server user id, whether the login form is due,
 * whether the profile is complete, and the tab HomeActivity should show next.
 */
public class MyApp extends Application {
	private String userId = "";
	// set when there are no saved credentials: HomeActivity then shows the login form
	private boolean newUser;
	private boolean registered;
	// -1: no pending page; 2 earn, 3 find
	private int pendingPage = -1;
	private List<File> cacheFiles = new ArrayList<File>();

	// not getUserId(): that name is Context's own (hidden, int) in the platform classes it is built against
	public String getServerUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public int getPendingPage() {
		return pendingPage;
	}

	public void setPendingPage(int pendingPage) {
		this.pendingPage = pendingPage;
	}

	public void addCacheFile(File file) {
		cacheFiles.add(file);
	}
}
