// Stand-in for the app maker's update library (com.youjingjiaoyu.upload, never fetched): the update screen
// may hand one over (the app hands none); the stand-in asks nothing of it.
package com.youjingjiaoyu.upload.interfaces;

public interface AppUpdateInfoListener {
}
