/*
 * Shows the provinces and their cities from the static AcrossCities.openLocCities as an expandable
 * list and lets the user confirm that location. onCreate runs initBase, initView, initViewData and
 * initListener in that order. The layout must be set before views are found, and the group list
 * must be built before the adapter and listeners read it. Confirming saves the location through
 * GuideProvider, opens FreeExperienceActivity and closes this screen. The title bar back button
 * returns to MainActivity.
 */
package com.cmcc.numberportable.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cmcc.numberportable.R;
import com.cmcc.numberportable.adapter.AcrossCitiesAdapter;
import com.cmcc.numberportable.provider.GuideProvider;
import com.cmcc.numberportable.ui.component.TitleBar;
import com.cmcc.numberportable.utils.AcrossCities;
import com.cmcc.numberportable.utils.BuriedPoint;
import com.dorvonor.issac_globaldht_ndk.bean.Locationlist;
import com.dorvonor.issac_globaldht_ndk.bean.ProvinceList;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨城市 此类作用：每个省下面的城市
 */
public class AcrossCitiesActivity extends BaseActivity {
    private ExpandableListView acrosscities_expandableLV;
    private List<String> mGroupArray;
    private ArrayList<ArrayList<ProvinceList>> mChildArray;

    private TextView mOwnLocation;
    private TextView mSelect;
    private TitleBar mTitleBar;

  


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {

        initBase();

        initView();

        initViewData();

        initListener();
    }

    private void initListener() {
        mTitleBar.setOnClickListener(titleBarClick);
        acrosscities_expandableLV.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // 控制只能打开一个二级标签
                    @Override
                    public void onGroupExpand(int groupPosition) {
                      // Collapsing every other group keeps at most one province open at a time.
                      for (int i = 0; i < mGroupArray.size(); i++) {
                        if(groupPosition==i) continue;
                        acrosscities_expandableLV.collapseGroup(i);  
                      }
                    }  
          
                   });
        // A single province is opened at start, so its cities show without a tap.
        if(mGroupArray.size()==1){
            acrosscities_expandableLV.expandGroup(0); 
        }
        //事件
        mSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 埋点
                BuriedPoint.getInstance().onEventForAnalyze(AcrossCitiesActivity.this, "1200418");
                MobclickAgent.onEvent(AcrossCitiesActivity.this, "1200418");
                Intent intent = new Intent(AcrossCitiesActivity.this, FreeExperienceActivity.class);
                // Province, location name and id are joined with "YKDH" between them, so "P", "L"
                // and "7" give "PYKDHLYKDH7". The same string goes into the Intent and into
                // GuideProvider.
                String info = AcrossCities.openLocCities.province+"YKDH"+AcrossCities.openLocCities.locationname+"YKDH"+AcrossCities.openLocCities.locationid;
                intent.putExtra("selectinfo", info);
                GuideProvider.saveOpenLOCInfo(AcrossCitiesActivity.this, info);
                intent.putExtra("from", "ActivityAcrossCities");
                startActivity(intent);
                // Finishing after startActivity takes this screen off the back stack, so going
                // back from FreeExperienceActivity does not return here.
                finish();
            }

        });
    }
    private void initViewData() {
        mTitleBar.rebuildTitleBar("副号选择地", null, R.drawable.ic_titlebar_back, null, -1,
                TitleBar.Style.MAIN_ALL);
        // The adapter receives the same list objects that initBase filled.
        acrosscities_expandableLV.setAdapter(new AcrossCitiesAdapter(this, mChildArray, mGroupArray)); 
        acrosscities_expandableLV.setGroupIndicator(null);
        // Like initBase, this checks openLocCities for null.
        if (AcrossCities.openLocCities != null) {
            mOwnLocation.setText(AcrossCities.openLocCities.locationname + "（本机号码所在地）");
        }
    }

    private void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        acrosscities_expandableLV = (ExpandableListView) findViewById(R.id.acrosscities_expandableLV);
        mOwnLocation = (TextView) findViewById(R.id.own_city);
        mSelect = (TextView) findViewById(R.id.own_select);
    }

    private View.OnClickListener titleBarClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the left title button is handled; other ids fall through to default.
            int id = v.getId();
            switch (id) {
                case R.id.title_bar_left: {
                    Intent intent = new Intent();
                    intent.setClass(AcrossCitiesActivity.this, MainActivity.class);
                    // These flags bring an existing MainActivity to the front and clear the
                    // activities above it instead of stacking a new copy.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                    finish();
                }
                    break;

                default:
                    break;
            }
        }
    };

    private void initBase() {

        setContentView(R.layout.layout_acrosscities);
        mGroupArray = new ArrayList<String>();
        mChildArray = new ArrayList<ArrayList<ProvinceList>>();
        // Groups and children are added in step, so mGroupArray.get(i) names the province whose
        // cities are mChildArray.get(i), and a null city list is added as null. With no
        // openLocCities or an empty location list, both lists stay empty and no group is expanded.
        if (AcrossCities.openLocCities != null) {
            ArrayList<Locationlist> lls = AcrossCities.openLocCities.getLocationlist();
            int size = 0;
            if (lls != null) {
                size = lls.size();
            }// 获取省的数量
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    mGroupArray.add(lls.get(i).getProvince());// 添加省的名字
                    ArrayList<ProvinceList> pl = lls.get(i).getList();
                    mChildArray.add(pl);// 为每个省添加城市列表
                }
            }
        }
    }
}
