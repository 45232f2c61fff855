/*
 * Lets the user add a new income or expense category, or edit an existing one, by picking an icon
 * from a grid and typing a name. The icon names come from the asset folder "icon", and each icon's
 * index also picks the matching entry of the category_colors resource array. Tapping a grid item
 * records the index, highlights it in the adapter and shows it in the preview image; on commit a
 * CategoryBean is built from that index and the typed name. The bean is then inserted, or used to
 * update the bean passed in, through CategoryDAO.
 */
package com.zenvinor.youdao;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zenvinor.adapter.IconAdapter;
import com.zenvinor.base.YoudaoApplication;
import com.zenvinor.base.YoudaoBaseActivity;
import com.zenvinor.bean.CategoryBean;
import com.zenvinor.constant.UMengConstant;
import com.zenvinor.dao.CategoryDAO;
import com.zenvinor.utils.CategoryIconUtil;
import com.umeng.analytics.MobclickAgent;
import com.youdao.billing.R;

import java.io.IOException;

public class AddCategoryActivity extends YoudaoBaseActivity implements View.OnClickListener {
    /** 图标 */
    private GridView gridview;
    /** 图标适配器 */
    private IconAdapter iconAdapter;
    /** 图标名称 */
    private String[] icons;
    /** 颜色名称 */
    private String[] colors;

    /** 添加的类别的标题 */
    private EditText add_title;
    /** 添加的类别的图标 */
    private ImageView add_icon;
    /** 返回键 */
    private ImageButton btn_back;
    /** 提交键 */
    private ImageButton btn_commit;

    /** 当前选中图标的下标 */
    private int position;
    /** 输入法 */
    private InputMethodManager manager;

    /** CategoryBean(用户修改时传过来的) */
    private CategoryBean mCategoryBean;

    /** 0：添加收入，1：添加支出 */
    private int mType;

    /**
     * The Intent carries "type" (income by default) and an optional "category_bean". A bean means
     * edit mode; no bean means add mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        /** 获取传过来的type */
        mType = i.getIntExtra("type", CategoryDAO.TYPE_INCOME);
        /** 获取传过来的CategoryBean ，如果为null的话就是增加操作，否则是修改操作 */
        mCategoryBean = (CategoryBean) i.getSerializableExtra("category_bean");

        // gridview is used from here on, so findViewById() must already have assigned it by this
        // point.
        initIcons();
        // colors is indexed by the icon position, so this array needs at least as many entries as
        // there are icon files.
        colors = getResources().getStringArray(R.array.category_colors);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // The listener is the single place where the selection changes. Both the user's taps
            // and the performItemClick calls below go through it, so position, adapter highlight
            // and preview always stay in step.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                // 每次需要记录当前选择的item的位置
                position = index;
                // 并同时将位置传递给适配器
                iconAdapter.setSelection(position);
                iconAdapter.notifyDataSetChanged();
                add_icon.setImageBitmap(CategoryIconUtil.getIcon(icons[position], getApplicationContext()));
            }
        });
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // In edit mode the stored icon name is looked up in the asset list. If no name matches,
        // position keeps its default of 0 and the first icon is preselected.
        if (mCategoryBean != null) {
            // 判断图标的位置
            for (int j = 0; j < icons.length; j++) {
                if (icons[j].equals(mCategoryBean.icon)) {
                    position = j;
                    break;
                }
            }
            // Fires the item-click listener programmatically so the found icon is highlighted and
            // previewed, just as if the user had tapped it.
            gridview.performItemClick(null, position, position);
            add_title.setText(mCategoryBean.name);
            add_title.setSelection(add_title.getText().length());// 将光标移至文字末尾
            setTitle("修改" + (mType == CategoryDAO.TYPE_EXPENSES ? "支出" : "收入") + "类别");
        } else {
            // In add mode, position is still 0, so the first icon starts out selected.
            gridview.performItemClick(null, position, position);
            setTitle("添加" + (mType == CategoryDAO.TYPE_EXPENSES ? "支出" : "收入") + "类别");
        }
    }

    /**
     * 初始化图标界面
     */
    private void initIcons() {
        // Asset file names, e.g. "food.png", become the icon identifiers stored in the category
        // and passed to CategoryIconUtil.
        try {
            icons = this.getAssets().list("icon");
            for (String string : icons) {
                System.out.println(string);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        iconAdapter = new IconAdapter(this, icons);
        gridview.setAdapter(iconAdapter);
    }

    /**
     * 点击屏幕，软键盘就隐藏
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the initial ACTION_DOWN hides the keyboard, and only when a focused view with a
        // window token exists. The event is then passed on unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addcategory_btn_back:
                finish();
                break;
            case R.id.addcategory_commit:
                // The trimmed text "添加" is rejected like an empty name. In both cases the activity
                // stays open with an error on the field.
                String title = add_title.getText().toString().trim();
                if ("添加".equals(title) || TextUtils.isEmpty(title)) {
                    add_title.setError("请您给新的类别起个名字！");
                    return;
                } else {
                    // Icon and colour share one index: with position 3 the category gets icons[3]
                    // and colors[3].
                    CategoryBean category = new CategoryBean(mType, title, icons[position], colors[position]);
                    if (mCategoryBean == null) {
                        // A false result from the DAO is reported as a duplicate category, and the
                        // screen stays open.
                        final boolean result = CategoryDAO.insertCategory(category);
                        if (result == false) {
                            add_title.setError("该类别已存在");
                            return;
                        }
                        MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.ADD_CATEGORY);
                        // 成功添加，设置结果码为ok
                        setResult(RESULT_OK);
                    } else {
                        // The update path finishes without calling setResult, so RESULT_OK is only
                        // reported after an insert.
                        final boolean result = CategoryDAO.updateCategory(mCategoryBean, category);
                        if (result == false) {
                            add_title.setError("该类别已存在");
                            return;
                        }
                        MobclickAgent.onEvent(YoudaoApplication.getInstance(), UMengConstant.UPDATE_CATEGORY);
                    }
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void findViewById() {
        gridview = (GridView) this.findViewById(R.id.gridview);
        gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        btn_back = (ImageButton) this.findViewById(R.id.addcategory_btn_back);
        btn_commit = (ImageButton) this.findViewById(R.id.addcategory_commit);

        add_title = (EditText) this.findViewById(R.id.add_title);
        add_icon = (ImageView) this.findViewById(R.id.add_icon);

        btn_back.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        // Returning true for Enter consumes both the key-down and key-up events, so the Enter key
        // never reaches the EditText itself.
        add_title.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // 当点击enter的时候，需要隐藏输入法键盘
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /** 图标的类 */
    public class Icon {
        public String icon;
        public String color;
    }

    @Override
    public void getDataFromServer() {
    }

    @Override
    public void setContentLayout() {
        // This layout must contain every view id that findViewById() looks up.
        setContentView(R.layout.add_category);
    }
}
