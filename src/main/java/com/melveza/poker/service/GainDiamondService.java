package com.melveza.poker.service;

import android.content.Intent;

import com.melveza.poker.network.HttpManger;

import java.util.HashMap;

public class GainDiamondService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A restart after the process was killed brings no intent, and nothing to report.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        int total_time = intent.getIntExtra("total_time",0);
        int current_time = intent.getIntExtra("current_time",0);
        requestGainDiamond(total_time,current_time);
        return super.onStartCommand(intent, flags, startId);
    }
    private void requestGainDiamond(int total_time,int current_time) {

        HashMap<String, String> map=new HashMap<>();
        map.put("total_time",""+total_time);
        map.put("viewing_time",""+current_time);
        HttpManger httpManger=new HttpManger(this,baseHandler);
        // Request 13 carries both times as strings; its reply comes back through baseHandler.
        httpManger.httpRequest(13, map, null);

    }
    protected void onHttpResponse(int requestCode, Object response, int code,String msg) {

        if (requestCode==13){
            // The one report is answered, whatever its code, so the service stops.
            stopSelf();
        }
        super.onHttpResponse(requestCode, response, code, msg);
    }
}
