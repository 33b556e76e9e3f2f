/*
 * Home screen that shows the stored user's name, company and masked phone number, a list of entry
 * tiles, and links to other screens. Tapping a tile saves its type, shows a loading dialog and
 * asks HomePresenter to refresh the token. The presenter's answer arrives in refreshToken, which
 * closes the dialog and then checks the isAuth flag and the saved type before showing the
 * agreement dialog that leads to NlSelectSubjectTypeActivity. Each resume runs the
 * permission-wrapped update check, and two back presses within two seconds finish all activities.
 */
package com.obdezo.hualianpartner.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obdezo.hualianfrog.adapter.base.OnClickItemListener
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.adapter.HomeTypeAdapter
import com.obdezo.hualianpartner.adapter.SpaceItemDecoration
import com.obdezo.hualianpartner.contract.HomeContract
import com.obdezo.hualianpartner.entity.HomeTypeEntity
import com.obdezo.hualianpartner.presenter.HomePresenter
import com.obdezo.hualianpartner.ui.newland.NlSelectSubjectTypeActivity
import com.obdezo.hualianpartner.utils.ActivityManager
import com.obdezo.hualianpartner.utils.AppUpdateUtils
import com.obdezo.hualianpartner.utils.AppUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ToastUtil
import com.obdezo.hualianpartner.utils.ToastUtils
import com.obdezo.hualianpartner.utils.clickDelay

class HomeActivity : BaseMVPActivity<HomeContract.HomeView>(), HomeContract.HomeView {
    /**
     * Type of the last tapped tile, read later in refreshToken; only 1 leads on to the agreement
     * dialog.
     */
    private var type = 0
    private lateinit var mPresenter: HomePresenter
    /**
     * Time of the back press that showed the exit toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private var firstTime: Long = 0
    override fun getLayoutId(): Int {
        return R.layout.activity_home
    }
    override fun isShowTip(): Boolean {
        return true
    }
    override fun getPresenter(): BasePrensenter<HomeContract.HomeView> {
        // mPresenter is assigned only here, and the tile click handler uses it, so this must run
        // before any tap.
        mPresenter = HomePresenter(this)
        return mPresenter
    }

    override fun refreshToken(isSuccess: Boolean, msg: String) {
            // Closes the loading dialog opened by the tile click, whatever the result.
            dismissDialog()
        if (isSuccess) {
            if (SPUtils.getBoolean("isAuth", false)) {
                if (type == 1) {
                    MaterialDialogUtils.showUserInfoAgreementDialog(this@HomeActivity, object : MaterialDialogUtils.onRightClickLisenter {
                        override fun onRgihtClick() {
                            startActivity(Intent(this@HomeActivity, NlSelectSubjectTypeActivity::class.java))
                        }
                    })
                }
            } else {
                MaterialDialogUtils.showHint(this, "该账号暂无操作权限", null, null, null, "确定")
            }
        } else {
            // An empty message on failure shows nothing.
            if(msg.isNotEmpty()){
                ToastUtil.show(msg)
            }
        }
    }

    override fun initView() {
        val tvUserName = this.findViewById<TextView>(R.id.tvUserName)
        tvUserName.setText(SPUtils.getString("user_name"))
        val tvCompanyName = this.findViewById<TextView>(R.id.tvCompanyName)
        tvCompanyName.setText(SPUtils.getString("agentName"))
        if (SPUtils.getString("tel").isNotEmpty()) {
            // Needs at least 11 characters, or subSequence throws; for example "13812345678" is
            // shown as "138*****678".
            val tel = SPUtils.getString("tel").subSequence(0, 3).toString()
            val tel2 = SPUtils.getString("tel").subSequence(8, 11).toString()
            val tvUserPhone = this.findViewById<TextView>(R.id.tvUserPhone)
            tvUserPhone.setText(tel + "*****" + tel2)
        }
        ToastUtils.init(this@HomeActivity)
        setRecycler()
        setListener()

        val tvAboutAsC = this.findViewById<TextView>(R.id.tvAboutAsC)
        // The version name appears as the text of the about-us link.
        tvAboutAsC.setText(AppUtil.getVersionName(this@HomeActivity))
    }
    private fun setRecycler() {
        val homeTypeList = ArrayList<HomeTypeEntity>()
        homeTypeList.add(HomeTypeEntity(1, "新大陆进件", R.color.home_newland, R.mipmap.img_newland_icon, R.drawable.shape_newland))
        val myBrandAdapter = HomeTypeAdapter(this, homeTypeList)
        this.findViewById<RecyclerView>(R.id.recycler).adapter = myBrandAdapter
        // Every call adds one more 20-spacing decoration, so setRecycler should run only once, as
        // it does from initView.
        this.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(SpaceItemDecoration(20))
        myBrandAdapter.setOnClickItemListener(object : OnClickItemListener {
            override fun onClick(view: View, position: Int) {
                // The position indexes the local list directly, so the adapter must show this same
                // list in the same order.
                type = homeTypeList[position].type
                showDialog("加载中...")
                mPresenter.refreshToken()
            }
        })
    }
    private fun setListener() {
        this.findViewById<TextView>(R.id.tvHelpCenter).setOnClickListener {
            startActivity(Intent(this, HelpCenterActivity::class.java))
        }
        this.findViewById<TextView>(R.id.tvMerchatAuth).setOnClickListener {
            startActivity(Intent(this, MerchantAuthenticationActivity::class.java))
        }
        this.findViewById<TextView>(R.id.tvAboutAsC).setOnClickListener {
            startActivity(Intent(this, AboutUsActivity::class.java))
        }

        this.findViewById<ConstraintLayout>(R.id.consAccount).setOnClickListener {
            startActivity(Intent(this, MyAccountActivity::class.java))
        }
        this.findViewById<TextView>(R.id.tvCusomerService).setOnClickListener {
            startActivity(Intent(this, WebActivity::class.java).putExtra("WEB_TYPE","G"))
        }

        findViewById<TextView>(R.id.tvGiveScore).clickDelay {
            AppUtil.toAppStore(this@HomeActivity)
        }
    }

    override fun onBackPressed() {
        // For example, a press 1500 ms after the toast is within the 2000 ms window and finishes
        // all activities. A press after 2500 ms shows the toast again and restarts the window.
        if (System.currentTimeMillis() - firstTime > 2000) {
            ToastUtils.showToast("再按一次退出程序")
            firstTime = System.currentTimeMillis()
        } else {//非第一次点击小于2秒再次点击
            ActivityManager.getInstance().finshAllActivities()
        }

    }

    override fun onResume() {
        super.onResume()

        // Because this is in onResume, the update check runs again each time the screen comes back
        // to the front.
        applyFilePermission {
            //获取对应的版本
            AppUpdateUtils.start(this@HomeActivity)

        }
    }
}
