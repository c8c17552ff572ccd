/*
 * Checks Android runtime permissions, requests missing ones, and logs each outcome under the tag
 * PERMISSION. The single-permission method sends a request only when the permission is not
 * granted. The list methods return the permissions not granted, in input order.
 * CheckPermissionsAndRequest then requests only the first of those, so each remaining one needs a
 * later call.
 */
package com.gardaria.protocols.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public abstract class Permissions {

    public static void CheckPermissions(Activity a, String permission, int requestCode){
        if(a.checkSelfPermission(permission)!= PackageManager.PERMISSION_GRANTED){
            Log.i("PERMISSION", "Permission request: "+permission);
            // The user's answer arrives later through the activity's permission result callback,
            // carrying this requestCode.
            a.requestPermissions(new String[]{permission},requestCode);
        }else{
            Log.i("PERMISSION", "Permission already granted: "+permission);
        }
    }
    /**
     * This form only reports and never sends a request.
     */
    public static List<String> CheckPermissions(Context context, List<String> permissions){
        List<String> ungrantedPermissions=new ArrayList<String>();
        for(int i=0;i<permissions.size();i++){
            if(context.checkSelfPermission(permissions.get(i))!= PackageManager.PERMISSION_GRANTED){
                Log.i("PERMISSION", permissions.get(i)+" NOT GRANTED");
                ungrantedPermissions.add(permissions.get(i));
            }else{
                Log.i("PERMISSION", permissions.get(i)+" GRANTED");
            }
        }
        return ungrantedPermissions;
    }
    public static List<String> CheckPermissionsAndRequest(Activity activity,List<String> permissions,int requestCode){
        List<String> ungrantedPermissions=new ArrayList<String>();
        for(int i=0;i<permissions.size();i++){
            if(activity.checkSelfPermission(permissions.get(i))!= PackageManager.PERMISSION_GRANTED){
                Log.i("PERMISSION", permissions.get(i)+" NOT GRANTED");
                ungrantedPermissions.add(permissions.get(i));
            }else{
                Log.i("PERMISSION", permissions.get(i)+" GRANTED");
            }
        }
        if(ungrantedPermissions.size()>0){
            // Only the first missing permission is requested. When none is missing, no request is
            // made and the returned list is empty.
            activity.requestPermissions(new String[]{ungrantedPermissions.get(0)},requestCode);
        }
        return ungrantedPermissions;
    }
}
