/*
 * Fetches the user profile and performs logout against a service built by ServiceGenerager.
 * getPicInfo enqueues getUserInfo. On success, saveUserInfo stores each present field in Hawk and
 * then routes either to the membership-card screen or, through JumpUtil.goMainActivity, to a main
 * screen. Any failure logs the user out. loginOut shows a loading dialog for BaseActivity callers,
 * clears the session only on success and hides the dialog in onComplete.
 */
package com.quarovan.chrpandroid.util

import android.app.Activity
import android.content.Context
import com.quarovan.chrpandroid.base.BaseActivity
import com.quarovan.chrpandroid.cloud.ApiResponse
import com.quarovan.chrpandroid.cloud.CommonCallBack
import com.quarovan.chrpandroid.cloud.LoginResponse
import com.quarovan.chrpandroid.cloud.Service
import com.quarovan.chrpandroid.cloud.ServiceGenerager
import com.orhanobut.hawk.Hawk
import retrofit2.Response

class LoginBiz {
    companion object{

        public fun getPicInfo(context: Context){
            ServiceGenerager.createService(Service::class.java,
                "https://service.example/wcit/", context).getUserInfo().enqueue(object :
                CommonCallBack<ApiResponse<LoginResponse>>() {

                override fun onSuc(
                    code: String?,
                    errMsg: String?,
                    response: Response<ApiResponse<LoginResponse>>?,
                ) {
                    // The response may be null or have no body. saveUserInfo treats every missing
                    // part as absent rather than failing.
                    saveUserInfo(response,context)
                }

                override fun onFail(
                    code: String?,
                    errMsg: String?,
                    response: Response<ApiResponse<LoginResponse>>?,
                ) {
                    // A failed profile fetch ends the session and returns to LoginActivity on a
                    // cleared task.
                    JumpUtil.goLoginOut()
                }
            })
        }

        fun saveUserInfo(response: Response<ApiResponse<LoginResponse>>?,context: Context) {
            // Each store below is skipped when its field is null, so any value already held under
            // that Hawk key stays.
            val bean = response?.body()?.data
            val dream_photo = bean?.dream_photo
            bean?.picAddress?.let {
                Hawk.put("pictureAddress",it)
            }
            bean?.token?.let {
                // The token goes both to LoginUtils and to Hawk under "token".
                LoginUtils.refreshToken(it)
                Hawk.put("token",it)
            }
            bean?.let {
                // Unlike the other keys, owner depends only on bean being present, not on whether
                // id is set.
                Hawk.put("owner",it.id)
            }
            bean?.username?.let {
                Hawk.put("userName",it)
            }
            bean?.versionType?.let {
                MultiLanguageUtil.getInstance().updateLanguage(it)
            }
            dream_photo?.let {
                Hawk.put("img1_pad", dream_photo.pad.img1)
                Hawk.put("img2_pad", dream_photo.pad.img2)
                Hawk.put("img3_pad", dream_photo.pad.img3)
                Hawk.put("img1_phone", dream_photo.phone.img1)
                Hawk.put("img2_phone", dream_photo.phone.img2)
                Hawk.put("img3_phone", dream_photo.phone.img3)
                JumpUtil.goMemberShipCardActivity()
                (context as Activity).finish()
            }?: JumpUtil.goMainActivity(context)
        }

        fun loginOut(context: Context){
            if(context is BaseActivity) context.showLoadingDialog()
            ServiceGenerager.createService(
                Service::class.java,
                "https://service.example/wcit/",
                context
            ).loginOut().enqueue(object : CommonCallBack<ApiResponse<LoginResponse?>?>() {
                override fun onSuc(
                    code: String?,
                    errMsg: String?,
                    response: Response<ApiResponse<LoginResponse?>?>?,
                ) {
                    JumpUtil.goLoginOut()
                }

                override fun onFail(
                    code: String?,
                    errMsg: String?,
                    response: Response<ApiResponse<LoginResponse?>?>?,
                ) {}

                override fun onComplete() {
                    if(context is BaseActivity) context.hideLoadingDialog()
                }
            })
        }
    }
}
