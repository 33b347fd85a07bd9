/*
 * Keeps one shared list of open screens so any of them can close the whole app. Activities
 * register in onCreate and unregister in onDestroy. exitGameAskAlertDialog shows a confirm dialog
 * on back press, and only its positive button reaches exit(). exit() finishes each listed activity
 * that is not already finishing, then kills the process.
 */
package com.jalneto.frfxz.g;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;

import java.util.LinkedList;
import java.util.List;

/**
 * Singleton : ActivityManager
 */


public class ActivityManager extends Application {
    /**
     * exit() walks this list in the order activities were added. Each activity removes itself in
     * onDestroy; one that is finishing but not yet destroyed is skipped by the isFinishing check.
     */
    private List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Created lazily by getInstance rather than by the system, so it is a plain object holding the
     * list; the check-then-create is unsynchronized, and every caller shown runs on the main
     * thread.
     */
    private static ActivityManager instance;

    private ActivityManager(){};

    public static ActivityManager getInstance() {
        if (null == instance) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityList.remove(activity);
    }
    /**
     * finish() only schedules destruction, so onDestroy and its removeActivity run after this loop
     * and the list is not changed while it is iterated.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing())
                activity.finish();
        }
        // 杀死该应用进程
        int pid = android.os.Process.myPid();
        // killProcess ends this process at once, so activities finished above may never reach
        // onDestroy.
        if(pid != 0)
            android.os.Process.killProcess(pid);
    }

    /**
     * Back or the cancel button dismisses the dialog and does nothing, leaving the caller open;
     * the dialog needs a live activity window, which is why an activity and not a plain context is
     * passed.
     */
    public void exitGameAskAlertDialog(AppCompatActivity context){
        new AlertDialog.Builder(context).setMessage("確定退出遊戲？")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {    //當使用者按下back鍵時，此方法被呼叫 ( dialog將被取消,取消也是種選項).
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                })

                .setPositiveButton("確定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        ActivityManager.this.exit();

                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                }).show();
    }




}
