/*
 * Navigation helpers whose companion functions each start one activity, through IntentUtil or a
 * plain Intent. goMainActivity(context) chooses the screen from LoginUtils.isMember() and then
 * finishes the caller. goLoginOut clears login state before reopening LoginActivity.
 */
package com.quarovan.chrpandroid.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.quarovan.chrpandroid.MyApplication
import com.quarovan.chrpandroid.activity.LoginActivity
import com.quarovan.chrpandroid.activity.MainActivity
import com.quarovan.chrpandroid.activity.MemberShipCardActivity
import com.quarovan.chrpandroid.activity.MySettingActivity
import com.quarovan.chrpandroid.activity.NoMembberMainActivity

class JumpUtil {
    companion object{
        fun goSettingActivity(){
            IntentUtil.startActivity(MySettingActivity::class.java)
        }
        /**
         * context must be an Activity. Any other Context makes the cast throw ClassCastException
         * after the new screen has already been started.
         */
        fun goMainActivity(context: Context) {
            if (LoginUtils.isMember()){
                goMainActivity()
            }else{
                goNoMembberMainActivity()
            }
            (context as Activity).finish()
        }

        fun goMainActivity(){
            IntentUtil.startActivity(MainActivity::class.java)
        }

        fun goNoMembberMainActivity(){
            IntentUtil.startActivity(NoMembberMainActivity::class.java)
        }

        fun goLoginOut(){
            LoginUtils.userLogOut()
            val context = MyApplication.getContext()
            val intent = Intent(context, LoginActivity::class.java)
            // NEW_TASK is needed because the application context is not an Activity. CLEAR_TASK
            // drops every activity already in the task, so back cannot return to the earlier
            // screens.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            context.startActivity(intent)
        }

        fun goMemberShipCardActivity(){
            IntentUtil.startActivity(MemberShipCardActivity::class.java, 1)
        }
    }
}
