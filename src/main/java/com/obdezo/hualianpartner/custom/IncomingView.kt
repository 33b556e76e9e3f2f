/*
 * Provides a form row widget with a left label and either an editable field or a read-only right
 * text, chosen from XML attributes when the row is inflated. initView reads isShowEditText and
 * shows one of the two child views. Each mode-specific setter, getter and listener method checks
 * this flag and does nothing, or returns an empty string, for the hidden mode. Input type codes
 * from XML pick the key listener and filters for the field. The right text scrolls as a marquee
 * and can carry an arrow icon.
 */
package com.obdezo.hualianpartner.custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.TextView

import com.obdezo.hualianpartner.R
import com.obdezo.hualianpartner.utils.CashierInputFilter
import com.obdezo.hualianpartner.utils.CnEnNumInputFilter
import com.obdezo.hualianpartner.utils.DisplayUtil

import kotlinx.android.synthetic.main.layout_incominview.view.*

class IncomingView : RelativeLayout {
    // Set only in initView from XML and never changed afterwards, so a row cannot switch between
    // edit mode and text mode after inflation.
    private var isShowEditText: Boolean = false
    private var isShowRightArrow: Boolean = false
    // These cache the XML attribute values; after inflation the child views hold the live text and
    // hint.
    private var editHint: String = ""
    private var leftText: String = ""
    private var rightText: String = ""
    // Looked up on every access rather than cached.
    private val tvRightView: TextView get() = findViewById(R.id.tvRight)
    // These properties wrap the explicit getter and setter methods. @JvmName renames their
    // generated accessors so the JVM signatures do not clash with getTvRight, setTvRight and the
    // other methods of the same names.
    var tvRight: String
        @JvmName("tvRightGet") get() = getTvRight()
        @JvmName("tvRightSet") set(value) = setTvRight(value)
    val editTextMessage: String
        @JvmName("editTextMessageGet") get() = getEditTextMessage()
    // Reads the same text as editTextMessage, but its setter drops writes when the row is not in
    // edit mode.
    var editText: String
        @JvmName("editTextGet") get() = getEditTextMessage()
        @JvmName("editTextSet") set(value) = setEditText(value)

    // 意味着如果要在样式文件中编写属性,
    // 就必须重写两个参数的构造函数
    constructor(context: Context) : super(context) {}

    // Passes -1 as defStyleAttr so that inflation from XML reaches the three-argument constructor
    // and runs initView. The one-argument constructor does not run initView, so it inflates no
    // layout and isShowEditText stays false.
    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, -1) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) { // 把布局文件转换成一个View对象
        initView(context, attrs)
    }

    // editMaxInt defaults to 100 characters.
    fun initView(context: Context, attrs: AttributeSet) {
        /*自定义组合控件的布局*/
        val view = View.inflate(context, R.layout.layout_incominview, this)

        //获取控件属性
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncomingViewItem)
//        获取左侧文字
        leftText = typedArray.getString(R.styleable.IncomingViewItem_leftText)
//        设置文字属性
        view.tvGiveUp.text = leftText
//        是否显示输入框
        isShowEditText = typedArray.getBoolean(R.styleable.IncomingViewItem_isShowEditText, false)
//        是否显示右侧按钮
        isShowRightArrow = typedArray.getBoolean(R.styleable.IncomingViewItem_isShowRightArrow, false)


        //判断是否显示edit
        if (isShowEditText) {
            //        获取输入提示信息
            editHint = typedArray.getString(R.styleable.IncomingViewItem_editHint)
//        获取最大输入数
            val editMaxInt = typedArray.getInt(R.styleable.IncomingViewItem_textMaxLength, 100)
//        获取输入框输入类型
            val editType = typedArray.getString(R.styleable.IncomingViewItem_editInputType)
//        显示edit信息
            view.editRight.visibility = View.VISIBLE
            // Edit mode hides the right text view, so the right-text methods below become no-ops.
            view.tvRight.visibility = View.GONE
            view.editRight.hint = editHint
            //        设置输入框输入类型
            if (editType == null) {
                // Each typed branch below assigns a new filters array, which replaces this one, so
                // every branch repeats the LengthFilter.
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))
            }



            // Keeps long input on one line, truncated with an ellipsis at the end instead of
            // wrapping.
            view.editRight.setSingleLine(true)
            view.editRight.ellipsize = TextUtils.TruncateAt.END

            // Codes: "1" numeric keyboard, "2" digits plus x or X, "3" digits and uppercase
            // letters, "4" the same plus hyphen, "6" CnEnNumInputFilter, "7" digits and both
            // letter cases, "8" CashierInputFilter. A non-null code outside these sets no length
            // filter.
            if (editType == "1") {
                //数字
                view.editRight.inputType = InputType.TYPE_CLASS_NUMBER
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))

            } else if (editType == "2") {
                //身份证
                view.editRight.keyListener =
                    DigitsKeyListener.getInstance("0123456789xX")
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))

            } else if (editType == "3") {
                //大写车牌号
                view.editRight.keyListener =
                    DigitsKeyListener.getInstance("0123456789QWERTYUIOPASDFGHJKLZXCVBNM")
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))
            } else if (editType == "4") {
                //大写车牌号及
                view.editRight.keyListener =
                    DigitsKeyListener.getInstance("0123456789QWERTYUIOPASDFGHJKLZXCVBNM-")
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))
            } else if (editType == "6") {
                //包括数字、字母和汉字
                view.editRight.filters = arrayOf<InputFilter>(CnEnNumInputFilter(), InputFilter.LengthFilter(editMaxInt))
            } else if (editType == "7") {
                //包括大小写数字
                view.editRight.keyListener = DigitsKeyListener.getInstance("0123456789QWERTYUIOPASDFGHJKLZXCVBNMqwertyuiopasdfghjklzxcvbnm")
                view.editRight.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(editMaxInt))
            } else if (editType == "8") {
                //金额
                view.editRight.filters = arrayOf<InputFilter>(CashierInputFilter(), InputFilter.LengthFilter(editMaxInt))
            }

        } else {
//            获取右测文字提示信息
            rightText = typedArray.getString(R.styleable.IncomingViewItem_rightText)
//        显示右侧文字
            view.editRight.visibility = View.GONE
            // Text mode hides the field, so setEditText, setEditHint and the text-change listener
            // have no effect.
            view.tvRight.visibility = View.VISIBLE

            view.tvRight.setSingleLine();
            view.tvRight.ellipsize = TextUtils.TruncateAt.valueOf("MARQUEE");
            view.tvRight.marqueeRepeatLimit = -1;
            // Marquee text scrolls only while the view is selected, and a repeat limit of -1 keeps
            // it scrolling indefinitely.
            view.tvRight.isSelected = true;

            view.tvRight.text = rightText
            if (isShowRightArrow) {
                // The arrow goes to the right of the text with 12dp padding. isShowRightArrow can
                // add or remove it later.
                val drawable: Drawable = resources.getDrawable(R.mipmap.app_help_center_right)
                view.tvRight.compoundDrawablePadding = DisplayUtil.dipToPx(context, 12f)
                view.tvRight.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }

        // 失去焦点时隐藏软键盘
        view.editRight.onFocusChangeListener = OnFocusChangeListener{ _, hasFocus ->
            if (!hasFocus) {
                // The listener is attached in both modes. It closes the keyboard through the
                // window token of the inflated layout, which shares the field's window.
                val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
        }

        /*取出自定义的属性，而且要释放掉*/if (typedArray != null) typedArray.recycle()
    }


    //设置是否显示右侧箭头
    fun isShowRightArrow(isShow: Boolean) {
        // Padding and drawable are set together, so hiding the arrow removes both the icon and the
        // 12dp gap. This does not check the mode, because it only touches the right text view.
        val drawable: Drawable = resources.getDrawable(R.mipmap.app_help_center_right)
        tvRightView.compoundDrawablePadding = if (isShow) DisplayUtil.dipToPx(context, 12f) else 0
        tvRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, if (isShow) drawable else null, null)
    }


    //设置右侧文本
    fun setTvRight(message: String) {
        // Ignored in edit mode, where the right text view is hidden.
        if (!isShowEditText) {
            tvRightView.text = message
        }
    }

    //设置编辑框文本
    fun setEditText(message: String) {
        // Only takes effect in edit mode; in text mode the call is dropped.
        if (isShowEditText) {
            editRight.setText(message)
        }
    }

    //设置编辑框提示
    fun setEditHint(message: String) {
        if (isShowEditText) {
            // Replaces the hint taken from XML at runtime, in edit mode only.
            editRight.hint = message
        }
    }

    //    获取右测信息
    fun getTvRight(): String {
        // Returns "" in edit mode even if the hidden text view holds text.
        return if (!isShowEditText) {
            tvRightView.text.toString()
        } else {
            ""
        }
    }

    //获取输入框的信息
    fun getEditTextMessage(): String {
        // Unlike getTvRight, this does not check isShowEditText, so in text mode it returns the
        // hidden field's content. Empty text maps to "".
        return if (editRight != null && editRight.text.toString().length > 0) {
            editRight.text.toString()
        } else {
            ""
        }
    }


    fun setEditTextChangeLisenter(setLisenter: (CharSequence?) -> Unit) {
        if (isShowEditText) {
            // Each call adds another watcher instead of replacing the previous one, and outside
            // edit mode nothing is registered.
            editRight.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                }
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The callback receives the field's full text after each change, not just the
                    // changed part.
                    setLisenter.invoke(s)
                }
            })
        }
    }

    fun setOnClickLisenter(onClick: () -> Unit) {
        if (!isShowEditText) {
            // setOnClickListener keeps one listener, so a later call replaces the earlier one.
            // Only the right text reacts, and only in text mode.
            tvRightView.setOnClickListener(object :OnClickListener{
                override fun onClick(v: View?) {
                    onClick.invoke()
                }
            })
        }
    }

}
