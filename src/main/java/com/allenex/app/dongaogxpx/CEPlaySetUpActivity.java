/*
 * Binds three player switches to the BaseSp preferences. Each switch starts from the stored value,
 * and every toggle is written back at once. Nothing is saved on leaving the screen, and there is
 * no cancel.
 */
package com.allenex.app.dongaogxpx;

import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.allenex.lib.base_module.core.BaseEmptyViewActivity;
import com.allenex.lib.base_module.data.BaseSp;
import com.gyf.barlibrary.ImmersionBar;

/**
 * 播放设置 (settings → player). Each switch writes the player preference the course player reads
 * from BaseSp:
 * <ul>
 * <li>play over mobile data without asking (is_no_cellular_play),</li>
 * <li>keep playing in the background (backstage),</li>
 * <li>show subtitles (enable_player_subtitle).</li>
 * </ul>
 */
public class CEPlaySetUpActivity extends BaseEmptyViewActivity {
    private Switch cellularSwitch;
    private Switch backstageSwitch;
    private Switch subtitleSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.ce_playsetup_activity_main;
    }

    @Override
    public void initView() {
        setToolBarTitle("播放设置");
        cellularSwitch = findViewById(R.id.play_setup_switch_cellular);
        backstageSwitch = findViewById(R.id.play_setup_switch_backstage);
        subtitleSwitch = findViewById(R.id.play_setup_switch_subtitle);
    }

    @Override
    public void initData() {
        getSupportActionBar().setElevation(0);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        getToolbar().setNavigationIcon(R.drawable.ce_mine_back_bg_selector);
        getToolbarTitle().setTextColor(Color.parseColor("#1D1D1F"));

        // The preference object is kept in a final local so the anonymous listeners below can
        // capture it.
        final BaseSp sp = BaseSp.getInstance();
        // The stored values are applied before any listener is attached, so this initial
        // setChecked writes nothing back.
        cellularSwitch.setChecked(sp.getIsNoCellularPlay());
        backstageSwitch.setChecked(sp.Backstage());
        subtitleSwitch.setChecked(sp.enablePlayerSubtitle());

        cellularSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change is persisted immediately, so the player sees the new value the next
                // time it reads BaseSp.
                sp.setIsNoCellularPlay(isChecked);
            }
        });
        backstageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the background-playback flag; the getter used above is named Backstage()
                // and the setter setBackstage.
                sp.setBackstage(isChecked);
            }
        });
        subtitleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This is the subtitle flag read through enablePlayerSubtitle().
                sp.setEnablePlayerSubtitle(isChecked);
            }
        });
    }

    @Override
    protected void setStatusBarColor(ImmersionBar immersionBar) {
        immersionBar.statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
    }
}
