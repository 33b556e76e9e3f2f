/*
 * Runs the sign step of merchant onboarding: it gathers a fee rate and an owner, packs the cached
 * certificate images into one zip, uploads it and sends the full application through the
 * presenter. The commit button checks the rate, opens a progress dialog and requests a token.
 * getQiYunTokenSuccess then calls upLoad, which downloads the images into the hualianImg folder
 * through a FileDownloader queue. When every queued tag has completed, the folder is zipped and
 * upQiniuYun uploads it. A successful upload builds the request map from the two cached entities
 * and calls mchIn. The dialog opened on commit is closed on every failure branch and on the mchIn
 * result. listTag is shared between upLoad and the download listener, and flag is shared by the
 * two rate watchers.
 */
package com.obdezo.hualianpartner.ui

import android.content.Intent
import android.os.Environment
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.google.gson.Gson
import com.obdezo.hualianfrog.basemvp.BasePrensenter
import com.obdezo.hualianpartner.BaseMVPActivity
import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.contract.IncomingSignContract
import com.obdezo.hualianpartner.custom.IncomingView
import com.obdezo.hualianpartner.entity.BaseHttpEntity
import com.obdezo.hualianpartner.entity.IncomingSignEntity
import com.obdezo.hualianpartner.entity.UploadImageResult
import com.obdezo.hualianpartner.entity.YunToken
import com.obdezo.hualianpartner.entity.cache.ManageInformationEntity
import com.obdezo.hualianpartner.entity.cache.QualificationEntity
import com.obdezo.hualianpartner.network.UploadFile
import com.obdezo.hualianpartner.presenter.IncomingSignPresenter
import com.obdezo.hualianpartner.utils.AddressUtils
import com.obdezo.hualianpartner.utils.CashierInputFilter
import com.obdezo.hualianpartner.utils.Final
import com.obdezo.hualianpartner.utils.GsonUtils
import com.obdezo.hualianpartner.utils.LogUtil
import com.obdezo.hualianpartner.utils.MaterialDialogUtils
import com.obdezo.hualianpartner.utils.SPUtils
import com.obdezo.hualianpartner.utils.ZipUtils
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import java.io.File

/**
 * The activity is both the screen and the presenter's view; the presenter's callbacks
 * (getBelonger…, getQiYunToken…, mchIn…) move the submission from one step to the next.
 */
class IncomingSignActivity : BaseMVPActivity<IncomingSignContract.View>(), IncomingSignContract.View {


    /**
     * Set only inside getPresenter; as a lateinit property, any read before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mPrensenter : IncomingSignPresenter
    /**
     * Lets the two rate watchers mirror each other without looping. When the user types "0.3" in
     * editWechat, that watcher sees true, sets false and copies the text to editAli. The editAli
     * watcher then sees false and only sets flag back to true, so the text is not copied back.
     */
    private var flag = true
    override fun getPresenter(): BasePrensenter<IncomingSignContract.View> {
        mPrensenter= IncomingSignPresenter(this)
       return mPrensenter
    }

    override fun initView() {

       // The type comes from the stored key "incomeing_type" and defaults to 0; if it matches none
       // of the three Final constants, the title keeps its value from the layout.
       val type=SPUtils.getInt("incomeing_type",0)
        when(type){
            Final.INCOMING_TYPE_COMPANY->findViewById<TextView>(R.id.tvTitle).text="企业进件"
            Final.INCOMING_TYPE_INDIVIDUAL->findViewById<TextView>(R.id.tvTitle).text="个体户进件"
            Final.INCOMING_TYPE_SMALL->findViewById<TextView>(R.id.tvTitle).text="个人进件"
        }
        findViewById<ImageView>(R.id.ivTitleRight).setImageResource(R.mipmap.app_title_help)
        findViewById<ImageView>(R.id.ivTitleRight).setOnClickListener {

            startActivity(Intent(this, HelpCenterActivity::class.java))

        }
        initListener()
        // The stored rate replaces the "0.23" default; it is the lower bound in the commit check
        // and in the hints below.
        rate=SPUtils.getString("loginRate")

        findViewById<EditText>(R.id.editWechat).hint=rate+" ～ "+"0.60保留两位小数"
        findViewById<EditText>(R.id.editAli).hint=rate+" ～ "+"0.60保留两位小数"

    }

    private fun initListener() {
        findViewById<RelativeLayout>(R.id.ivBack).setOnClickListener { finish() }
        // The checked state is kept in applyPreOrder as "1" or "0", and that value is sent with
        // the request; each state has its own background image.
        findViewById<CheckBox>(R.id.checkIsOpenYSQ).setOnCheckedChangeListener { buttonView, isChecked ->

            if(isChecked){
               applyPreOrder="1"
                findViewById<CheckBox>(R.id.checkIsOpenYSQ).setBackgroundResource(R.mipmap.k)
            }else{
                applyPreOrder="0"
                findViewById<CheckBox>(R.id.checkIsOpenYSQ).setBackgroundResource(R.mipmap.g)
            }
        }
        // Both rate fields share one filter instance, so they accept the same input.
        val cashierInputFilter = CashierInputFilter()
        findViewById<EditText>(R.id.editWechat).filters= arrayOf<InputFilter>(cashierInputFilter)
        findViewById<EditText>(R.id.editAli).filters= arrayOf<InputFilter>(cashierInputFilter)
        findViewById<EditText>(R.id.editWechat).addTextChangedListener(object : TextWatcher {
               override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                   if(flag){
                       flag=false
                       findViewById<EditText>(R.id.editAli).setText(s)
                   }else{
                       flag=true
                   }
                // Runs for both the user's edit and the mirrored copy, so the commit button's
                // state follows every change.
                nextViewDrawLisenter()
               }

               override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

               }
               override fun afterTextChanged(s: Editable?) {

               }

           })
        findViewById<EditText>(R.id.editAli).addTextChangedListener(object : TextWatcher {
             override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                 if(flag){
                     flag=false
                     findViewById<EditText>(R.id.editWechat).setText(s)
                 }else{
                     flag=true
                 }
                 nextViewDrawLisenter()

             }

             override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

             }
             override fun afterTextChanged(s: Editable?) {

             }

         })

        findViewById<Button>(R.id.btCommit).setOnClickListener {
            var content= findViewById<EditText>(R.id.editWechat).text.toString()
            var num:String=content.trim()
            // The button is enabled only while this field is non-blank, so the handler is reached
            // only with some text present.
            val wechatNum=num.toDouble()
            // With rate "0.23", an entry of 0.38 passes. An entry of 0.2 or 0.61 shows the range
            // hint and stops here, before any dialog opens.
            if(!(wechatNum>=rate.toDouble()&&wechatNum<=0.60)){
                MaterialDialogUtils.showHint(this,"请输入"+rate+" ～ "+"0.60保留两位小数",null,null,null,"确定")
                return@setOnClickListener

            }
            showDialog("提交中...")
            // The progress dialog stays open across the token, download, zip and upload steps;
            // each failure branch and each mchIn result closes it.
            mPrensenter.getQiNiuToken()
        }
        // Clicking the owner row fetches the owner list; the outcome arrives in getBelongerSuccess
        // or getBelongerFail.
        findViewById<IncomingView>(R.id.viewPerson).setOnClickLisenter {
            showDialog("")
            mPrensenter.getBelonger()
        }


    }

    override fun getLayoutId(): Int {
       return R.layout.activity_incoming_sign
    }

    override fun isShowTip(): Boolean {
        return false
    }

    /**
     * Builds a one-level picker whose labels come from AddressUtils.getBelonger(list). The chosen
     * index options1 is used for both list and that label list, so it picks the id, the name and
     * the shown text from the same position.
     */
    override fun getBelongerSuccess(list: List<IncomingSignEntity>) {
        dismissDialog()
        val pvOptions = OptionsPickerBuilder(this@IncomingSignActivity, OnOptionsSelectListener { options1, options2, options3, v ->
            partnerId=list.get(options1).id
            busconactPerson=list.get(options1).partner_name
            //返回的分别是三个级别的选中位置
            findViewById<IncomingView>(R.id.viewPerson).setTvRight(AddressUtils.getBelonger(list).get(options1))
            // Choosing an owner replaces the "请选择" placeholder, which can enable the commit
            // button.
            nextViewDrawLisenter()
        })
                .setTitleText("归属人").build<String>()
        pvOptions.setPicker(AddressUtils.getBelonger(list))
        pvOptions.show()
    }

    override fun getBelongerFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,"归属人获取失败，请稍后重试",null,null,null,"确定")
    }

    override fun getQiYunTokenFail(message: String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,"数据获取失败,请稍后重试",null,null,null,"确定")
    }

    /**
     * The token entity is not read here; its arrival only starts the image download.
     */
    override fun getQiYunTokenSuccess(entity: YunToken) {
        upLoad()

    }

    /**
     * Ends the flow: closes the dialog opened on commit and opens IncomingSuccessActivity.
     */
    override fun mchInSuccess() {
        dismissDialog()
        startActivity(Intent(this, IncomingSuccessActivity::class.java))
    }

    /**
     * The presenter's error text is shown to the user as it is.
     */
    override fun mchInFail(errorMsg:String) {
        dismissDialog()
        MaterialDialogUtils.showHint(this,errorMsg,null,null,null,"确定")
    }

    /**
     * 下一步按钮是否可以点击
     */
    private fun nextViewDrawLisenter() {
        //微信费率
        val vx_input_text = findViewById<EditText>(R.id.editWechat).text.toString()
        //归属人
        val resultStr = findViewById<IncomingView>(R.id.viewPerson).tvRight
        // Only editWechat is checked because editAli mirrors it. The right-hand text must differ
        // from the "请选择" placeholder, which means an owner has been picked.
        if (vx_input_text.trim().isNotEmpty()&&resultStr!="请选择") {
            findViewById<Button>(R.id.btCommit)
                    .isClickable = true
            findViewById<Button>(R.id.btCommit).isEnabled=true
            findViewById<Button>(R.id.btCommit).setBackgroundResource(R.drawable.shape_blue_5)
        } else {
            findViewById<Button>(R.id.btCommit)
                    .isClickable = false
            findViewById<Button>(R.id.btCommit).isEnabled=false
            findViewById<Button>(R.id.btCommit).setBackgroundResource(R.drawable.shape_gray_5)
        }
    }
 /**
  * Sent as applyPreOrder; stays "0" unless the checkbox is checked.
  */
 var applyPreOrder="0"
    /**
     * Default lower rate bound; initView overwrites it with the stored "loginRate".
     */
    var rate:String="0.23"
    /**
     * Parsed once, when the activity object is constructed, so later changes to the cached JSON
     * are not seen by this screen; it is read while the request is built.
     */
    val  managerCacheEntity = Gson().fromJson(SPUtils.getString(Final.MANAGE_INFORMATIONCACHE), ManageInformationEntity::class.java)
    /**
     * Supplies the image URLs that upLoad downloads and most of the request fields; parsed once,
     * when the activity object is constructed.
     */
    val  qliCacheEntity = Gson().fromJson(SPUtils.getString(Final.QUALIFICAION_CACHE), QualificationEntity::class.java)
    /**
     * Filled by the owner picker; stays empty until an owner is chosen and is sent as partnerId.
     */
    var partnerId: String = ""
    /**
     * Filled with the chosen owner's partner_name and sent as busconactPerson.
     */
    var busconactPerson: String = ""
   /**
    * Tags of downloads still pending: upLoad fills it, completed removes one tag per finished
    * task, and error clears it.
    */
   var listTag:ArrayList<String> = ArrayList()
   /**
    * Downloads the cached certificate images so they can be zipped. It is reached only from
    * getQiYunTokenSuccess and finishes either with a dialog or through the listener's completed
    * callback.
    */
   private  fun upLoad(){
       // Initialises the download library with this context before FileDownloader.getImpl()
       // creates tasks below.
       FileDownloader.setup(this)

       val queueTarget = object : FileDownloadListener() {


           override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
               LogUtil.e("图片","pending")
           }

           override fun connected(task: BaseDownloadTask?, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
               LogUtil.e("图片","connected")
           }

           override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
               LogUtil.e("图片下载中","progress"+totalBytes/soFarBytes)
           }

           override fun blockComplete(task: BaseDownloadTask?) {
               LogUtil.e("图片","blockComplete")
           }

           override fun retry(task: BaseDownloadTask?, ex: Throwable?, retryingTimes: Int, soFarBytes: Int) {
               LogUtil.e("图片","retry")
           }

           override fun completed(task: BaseDownloadTask) {
               // Only logged; the listener tells tasks apart by tag, not by path.
               val path=task.path
               val tag=task.tag
               LogUtil.e("图片completed","path="+path+"---tag="+tag)
               // The zip is built once every task added has completed, whatever their order.
               if(listTag.remove(tag.toString()) && listTag.isEmpty()){//最后一张
                   // The whole hualianImg directory is zipped; upLoad empties it before downloading.
                   val hualianImg=File(Environment.getExternalStorageDirectory().toString() + File.separator+"hualianImg")

                   // The zip goes in the storage root, outside hualianImg, so zipping the folder
                   // does not pack the zip into itself; the millisecond timestamp gives each
                   // attempt a new name.
                   val zipfile=File(Environment.getExternalStorageDirectory().toString() + File.separator+ System.currentTimeMillis()+".zip")
                   val zipped:Boolean= ZipUtils.zipFile( hualianImg,zipfile)
                   if(zipped){
                       // Upload continues the flow; the dialog stays open until upQiniuYun's
                       // callbacks or mchIn's result.
                       upQiniuYun(zipfile)
                   }else{
                       dismissDialog()
                       MaterialDialogUtils.showHint(this@IncomingSignActivity,"图片压缩失败,请稍后重试",null,null,null,"确定")


                   }

                   LogUtil.e("图片","zip"+zipfile)

               }
           }

           override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
               LogUtil.e("图片","paused")
           }

           // A failed download ends this submission with a message, once; the zip is not built, and
           // listTag is emptied so that the next submission starts afresh.
           override fun error(task: BaseDownloadTask, e: Throwable) {
               LogUtil.e("图片","error")
               if(listTag.isNotEmpty()){
                   listTag.clear()
                   dismissDialog()
                   MaterialDialogUtils.showHint(this@IncomingSignActivity,"图片下载失败,请稍后重试",null,null,null,"确定")
               }
           }

           override fun warn(task: BaseDownloadTask) {
               LogUtil.e("图片","warn")
           }
       }
       LogUtil.e("图片","start")
       // The same folder path that completed zips.
       val filePath = Environment.getExternalStorageDirectory().toString() + File.separator+"hualianImg"
       val file = File(filePath)
       // mkdir creates only the last level of the path.
       if(!file.exists()){
           file.mkdir()
       }
       // Deletes files left from an earlier attempt so the zip holds only this submission's
       // images; listFiles can return null, hence the ?.
       file.listFiles()?.forEach { it.delete() }
       // One queue with one listener serves every task, so all completions and errors arrive in
       // queueTarget.
       val queueSet = FileDownloadQueueSet(queueTarget)
       val tasks = ArrayList<BaseDownloadTask>()

       // Only images with a non-empty uploadUrl are downloaded; listTag holds each one's tag until it
       // completes.
       if(qliCacheEntity.legalBankCardPic.uploadUrl.isNotEmpty()){

           // Each image is saved as "<tag>.png" in the folder. The second setPath argument, false,
           // means the path names a file, not a directory. The same tag goes on the task and into
           // listTag so completed can match them. For example, if only settIdFront and settIdBack
           // have URLs, listTag holds those two tags, and the zip is built when the second one
           // completes.
           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.legalBankCardPic.uploadUrl)
                   .setTag("legalBankCardPic")
                   .setPath(file.getPath()+ File.separator+"legalBankCardPic.png",false))
           listTag.add("legalBankCardPic")
       }
       if(qliCacheEntity.farmOutAgreement.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.farmOutAgreement.uploadUrl)
                   .setTag("farmOutAgreement")
                   .setPath(file.getPath()+ File.separator+"farmOutAgreement.png",false))
           listTag.add("farmOutAgreement")
       }
       if(qliCacheEntity.accountOpenLicensePic.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.accountOpenLicensePic.uploadUrl)
                   .setTag("accountOpenLicensePic")
                   .setPath(file.getPath()+ File.separator+"accountOpenLicensePic.png",false))
           listTag.add("accountOpenLicensePic")
       }
       if(qliCacheEntity.settBankCardPic.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.settBankCardPic.uploadUrl)
                   .setTag("settBankCardPic")
                   .setPath(file.getPath()+ File.separator+"settBankCardPic.png",false))
           listTag.add("settBankCardPic")
       }
       if(qliCacheEntity.organPic.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.organPic.uploadUrl)
                   .setTag("organPic")
                   .setPath(file.getPath()+ File.separator+"organPic.png",false))
           listTag.add("organPic")
       }
       if(qliCacheEntity.settIdFront.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.settIdFront.uploadUrl)
                   .setTag("settIdFront")
                   .setPath(file.getPath()+ File.separator+"settIdFront.png",false))
           listTag.add("settIdFront")
       }
       if(qliCacheEntity.settIdBack.uploadUrl.isNotEmpty()){

           tasks.add( FileDownloader.getImpl().create(qliCacheEntity.settIdBack.uploadUrl)
                   .setTag("settIdBack")
                   .setPath(file.getPath()+ File.separator+"settIdBack.png",false))

           listTag.add("settIdBack")
       }
       // With no image to download no callback comes, so the submission ends here.
       if(tasks.isEmpty()){
           dismissDialog()
           MaterialDialogUtils.showHint(this,"证件图片未上传,请检查资质信息",null,null,null,"确定")
           return
       }



       queueSet.disableCallbackProgressTimes() // 由于是队列任务, 这里是我们假设了现在不需要每个任务都回调`FileDownloadListener#progress`, 我们只关系每个任务是否完成, 所以这里这样设置可以很有效的减少ipc.
       queueSet.setAutoRetryTimes(1)// 所有任务在下载失败的时候都自动重试一次

       // downloadTogether runs the tasks in parallel, so they can finish in any order; the listTag
       // check in completed does not depend on order.
       queueSet.downloadTogether(tasks)
       queueSet.start()

   }
/**
 * Uploads the zip through UploadFile. On success, the URL returned for the zip becomes the
 * request's otherFile, and the whole merchant map is built and sent.
 */
private fun upQiniuYun(file:File){
    UploadFile().uploadImageFile(file, object : UploadFile.UploadResult<BaseHttpEntity<UploadImageResult>>() {

        override fun onFail(errText: String?) {
            dismissDialog()
            MaterialDialogUtils.showHint(this@IncomingSignActivity,"图片上传失败,请稍后重试",null,null,null,"确定")

            LogUtil.e("七牛云","Zip上传失败")
        }
        override fun <T : Any?> onSuccess(result: T) {

            // The as? cast gives null if the result is of another type; the ?. chain gives null if
            // data is absent, and that case leads to onFail.
            val uploadUrl=(result as? BaseHttpEntity<UploadImageResult>)?.data?.uploadUrl
            // Without the zip's URL the request is never built; the upload counts as failed.
            if (uploadUrl == null) {
                return onFail(null)
            }

            // The rate is read again from editWechat here, and the same trimmed text goes into
            // both feerate501 and feerate511.
            var content= findViewById<EditText>(R.id.editWechat).text.toString()
            var num:String=content.trim()

            val map= HashMap<String,String>()
            // For comproperty "4", the merchant name and (further down) the address come from
            // managerCacheEntity; for every other value they come from qliCacheEntity.
            if(managerCacheEntity.comproperty=="4"){
                map.put("merchantName",managerCacheEntity.merchantName) //商户名称
            }else{
                map.put("merchantName",qliCacheEntity.merchantName) //商户名称
            }
            // The two branches put the same keys, except pubacctInfo, which is added only when
            // comproperty is "1" and acctType is "1".
            if(managerCacheEntity.comproperty=="1"&&qliCacheEntity.acctType=="1"){
                map.put("acctId",qliCacheEntity.acctId) //营业执照编号
                map.put("acctName",qliCacheEntity.acctName) //营业执照名称
                map.put("acctTp",qliCacheEntity.acctTp) //证件有效期类型
                map.put("otherFile",uploadUrl) //证件zip包
                map.put("acctType",qliCacheEntity.acctType) //开户证件类型
                map.put("settIdNo",qliCacheEntity.settIdNo) //结算人证件号码
                map.put("pubacctInfo",qliCacheEntity.pubacctInfo) //对公账户信息
            }else{
                LogUtil.e("提交acctId=",qliCacheEntity.acctId.toString())
                LogUtil.e("提交acctId=","222222222222")
                map.put("acctId",qliCacheEntity.acctId) //营业执照编号
                map.put("acctName",qliCacheEntity.acctName) //营业执照名称
                map.put("acctTp",qliCacheEntity.acctTp) //证件有效期类型
                map.put("otherFile",uploadUrl) //证件zip包
                map.put("acctType",qliCacheEntity.acctType) //开户证件类型
                map.put("settIdNo",qliCacheEntity.settIdNo) //结算人证件号码
            }
            map.put("shortName",managerCacheEntity.shortNameStr)  //商户简称
            // For province "P": an empty city gives "P"; city "C" with an empty county gives
            // "P-C"; with county "D" it gives "P-C-D". An empty city with a county still gives
            // just "P".
            if(managerCacheEntity.cityNameStr.length==0){
                map.put("area",managerCacheEntity.provinceNameStr)
            }else if(managerCacheEntity.cityNameStr.length>0 && managerCacheEntity.countyStr.length==0){
                map.put("area",managerCacheEntity.provinceNameStr+"-"+managerCacheEntity.cityNameStr)
            }else{
                map.put("area",managerCacheEntity.provinceNameStr+"-"+managerCacheEntity.cityNameStr+"-"+managerCacheEntity.countyStr)
            }
            map.put("servicePhone",managerCacheEntity.servicePhone) //客服电话
            // The name and id are joined with "-", so name "N" and id "5812" give "N-5812".
            map.put("mccId",managerCacheEntity.mccName+"-"+managerCacheEntity.mccId)
            map.put("comproperty",managerCacheEntity.comproperty) //商户性质
            map.put("province",managerCacheEntity.province) //商户地址  经营地址  省Id
            map.put("city",managerCacheEntity.city) //商户地址  经营地址  市Id
            map.put("county",managerCacheEntity.countyCode) //商户地址  经营地址  区Id
            map.put("thrcertFlag",qliCacheEntity.thrcertflag) //三证合一标识
            map.put("organCode",qliCacheEntity.organCode) //组织机构代码证
            map.put("organExpire",qliCacheEntity.organExpire) //组织机构代码证到期日
            map.put("creditCode",qliCacheEntity.creditCode) //统一信用代码证
            map.put("corpbusPic",qliCacheEntity.corpbusPic.uploadUrl) //“三证合一”营业执照照片
            map.put("creditCodeExpire",qliCacheEntity.creditCodeExpire) //统一信用代码证到期日
            map.put("bizplacePic",qliCacheEntity.bizplacePic.uploadUrl)
            map.put("peasonHeadPic",qliCacheEntity.peasonHeadPic.uploadUrl) //联系人手持身份证照
            map.put("legal",qliCacheEntity.legal) //联系人姓名
            map.put("legalIdType",qliCacheEntity.legalidtype) //联系证件类型
            map.put("legalIdNo",qliCacheEntity.legalIdNo)//联系证件号码
            map.put("legalIdExpire",qliCacheEntity.legalIdExpire)//联系证件到期日

            if(managerCacheEntity.comproperty=="4"){
                map.put("address",managerCacheEntity.address)//经营地址   //详细地址
            }else{
                map.put("address",qliCacheEntity.address)//经营地址    //详细地址
            }
            map.put("bankCode",qliCacheEntity.bankCode)  //银行卡号 结算人  对应银行卡
            map.put("bankName",qliCacheEntity.bankName) //结算人银行开户行名称
            map.put("cnapsNo",qliCacheEntity.cnapsNo) //结算人行号
            map.put("cnapsName",qliCacheEntity.cnapsName) //结算人支行全称
            map.put("bankAddr",qliCacheEntity.bankAddr)//结算人银行开户行所在地
            map.put("legalPic",qliCacheEntity.legalPic.uploadUrl)//联系人手持身份证照,个人
            map.put("legalidPicFront",qliCacheEntity.legalidPicFront.uploadUrl)  //法人身份证正面照,个人 身份证照正面,企业 结算人
            map.put("legalidPicBack",qliCacheEntity.legalidPicBack.uploadUrl)      //法人身份证反面照,个人 身份证照反面,企业 结算人
            map.put("legalSex",qliCacheEntity.legalSex)   //联系男女,个人
            map.put("legalOccupation",qliCacheEntity.legalOccupation)  //联系人职业,个人
            map.put("legalPersonAddr",qliCacheEntity.legalPersonAddr) //个人地址,个人
            map.put("storePic",qliCacheEntity.storePic.uploadUrl) //门头照
            map.put("storeInnerPic",qliCacheEntity.storeInnerPic.uploadUrl)  //内部经营环境照片
            map.put("registerFund",managerCacheEntity.registerFund)  //注册资金
            map.put("staffTotal",managerCacheEntity.staffTotal)   //员工总数
            map.put("operateLimit",managerCacheEntity.operateLimit)// 营业期限
            map.put("inspect",managerCacheEntity.inspect)   //经营范围
            map.put("busDetail",managerCacheEntity.busDetail)   //经营明细
            // legalPhone and loginAccount both use the stored "servicePhone" value, not
            // managerCacheEntity.servicePhone.
            map.put("legalPhone",SPUtils.getString("servicePhone"))  //联系人手机号
            map.put("feerate501",num)  //微信费率
            map.put("feerate511",num)  //支付宝费率
            map.put("stteIdType",qliCacheEntity.stteIdType)   //结算人证件类型
            // The seven zipped images are also sent one by one as their own URLs, alongside
            // otherFile.
            map.put("legalBankCardPic",qliCacheEntity.legalBankCardPic.uploadUrl)   //法人银行卡照
            map.put("farmOutAgreement",qliCacheEntity.farmOutAgreement.uploadUrl)   //外派协议页
            map.put("accountOpenLicensePic",qliCacheEntity.accountOpenLicensePic.uploadUrl)   //对公账户开户许可证
            map.put("settBankCardPic",qliCacheEntity.settBankCardPic.uploadUrl)   //结算人银行卡照
            map.put("organPic",qliCacheEntity.organPic.uploadUrl)   //组织机构代码证照片
            map.put("settIdFront",qliCacheEntity.settIdFront.uploadUrl)   //结算人证件正面照
            map.put("settIdBack",qliCacheEntity.settIdBack.uploadUrl)   //结算人证件反面照
            map.put("taxCodePic",qliCacheEntity.taxcodepic.uploadUrl)   //税务登记证照片
            map.put("taxCodeExpire",qliCacheEntity.taxcodeexpire)   //税务登记证到期日
            map.put("taxRegCode",qliCacheEntity.taxregcode)   //税务登记证证号码
            map.put("partnerId",partnerId)
            map.put("busconactPerson",busconactPerson)
            map.put("loginAccount",SPUtils.getString("servicePhone"))
            // accountStatus is always sent as "1" from this screen.
            map.put("accountStatus","1")
          var unsdremark= findViewById<EditText>(R.id.editRemark).text.toString()
            map.put("unsdremark",unsdremark.trim())
            map.put("applyPreOrder",applyPreOrder)
            LogUtil.e("进件请求参数=",GsonUtils.getInstance().toJson(map))
            // The presenter's answer arrives in mchInSuccess or mchInFail, and both close the
            // dialog.
            mPrensenter.mchIn(map)
            LogUtil.e("七牛云","上传成功"+uploadUrl)
        }
    })
}

}
