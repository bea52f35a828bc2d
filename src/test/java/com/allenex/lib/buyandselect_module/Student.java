package com.allenex.lib.buyandselect_module;

import com.alibaba.fastjson.JSON;
import com.allenex.app.dongaogxpx.bean.CESecendUser;
import com.allenex.app.dongaogxpx.bean.YearInfo;
import com.allenex.app.dongaogxpx.http.CELoginEnterApiService;
import com.allenex.app.dongaogxpx.spfs.SharedPrefHelper;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.stubs.server.StandInServer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Logs a seed student in through the app's login service and stores the answer as CELoginEnterActivity does. */
final class Student {
    private Student() {
    }

    @SuppressWarnings("unchecked")
    static void login(String idCard) {
        Map<String, Object> s = StandInServer.student(idCard);
        Map<String, String> params = new HashMap<>();
        params.put("partnerId", String.valueOf(s.get("partnerId")));
        params.put("loginParamA", idCard);
        params.put("loginParamB", String.valueOf(s.get("name")));
        params.put("loginType", "2");
        CESecendUser user = OkHttpUtils.getRetrofit().create(CELoginEnterApiService.class).secondLogin(params)
                .blockingFirst().getBody();
        SharedPrefHelper sp = SharedPrefHelper.getInstance();
        sp.setPartnerName(user.getPartnerName());
        sp.setPartnerId(user.getPartnerId());
        sp.setAccessToken(user.getMobileAccessToken());
        sp.setIsLogin(true);
        sp.setUserId(user.getUserID());
        sp.setLoginUsername(user.getUserCode());
        sp.setYearList(user.getYearList());
        List<YearInfo> years = JSON.parseArray(user.getYearList(), YearInfo.class);
        for (YearInfo y : years) {
            if (user.getCurrentYear().equals(y.getYearName())) {
                sp.setCurYear(JSON.toJSONString(y));
            }
        }
        sp.setLoginUserCode(user.getUserCode());
        sp.setCurrentYear(user.getCurrentYear());
        // The identity flags and unit settings of the login answer, which the screens read from the store.
        Map<String, Object> settings = null;
        for (Object o : (List<?>) StandInServer.state().get("partners")) {
            Map<?, ?> p = (Map<?, ?>) o;
            if (user.getPartnerId().equals(p.get("partnerId"))) {
                settings = (Map<String, Object>) p.get("settings");
            }
        }
        sp.setRealname(String.valueOf(s.get("name")));
        sp.setIdcardno(idCard);
        sp.setPhoneflag(String.valueOf(s.get("phoneFlag")));
        sp.setFaceflag(String.valueOf(s.get("faceFlag")));
        sp.setIsallelective((String) settings.get("isallelective"));
        sp.setIsappstudyphonecheck((String) settings.get("isappstudyphonecheck"));
        sp.setIsappstudyfacecheck((String) settings.get("isappstudyfacecheck"));
        sp.setCheckvalidatenum((String) settings.get("checkvalidatenum"));
        sp.setStudyvalidatenum((String) settings.get("studyvalidatenum"));
    }
}
