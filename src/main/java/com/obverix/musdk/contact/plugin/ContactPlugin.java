/*
 * Gives web pages read access to the device address book through the JS bridge. Each public method
 * takes a callback id, and often a phone number, name or group name, from its argument array, then
 * checks the SDK contacts option. It then requests READ_CONTACTS and runs a private Impl method on
 * an AsyncTask worker thread. Each Impl builds its own ContactHelper from the webview's activity,
 * turns the result into JSON and answers the callback as OK, or as an error through
 * handleException or jsonError. selectContact instead listens for the app's activity-result event
 * and starts the system picker once permission is granted.
 */
package com.obverix.musdk.contact.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.obverix.musdk.MuSdk;
import com.obverix.musdk.base.permission.PermissionHelper;
import com.obverix.musdk.contact.ContactCallback;
import com.obverix.musdk.contact.ContactHelper;
import com.obverix.musdk.contact.ContactInfo;
import com.obverix.musdk.jsbridge.IApp;
import com.obverix.musdk.jsbridge.ISysEventListener;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.SysEventType;
import com.obverix.musdk.jsbridge.plugin.MuFeature;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no instance state: every call creates its own ContactHelper and captures the webview and
 * callback id in final locals for the anonymous classes.
 */
public class ContactPlugin extends MuFeature
{
    /**
     * Key under which each contact object in a list reply carries the value of
     * ContactInfo.getGroups.
     */
    public static final String GROUPS = "groups";

    /**
     * Key for the phone number, used both in list entries and in the selectContact reply.
     */
    public static final String PHONE_NO = "phoneNo";

    /**
     * Key for the contact name, used both in list entries and in the selectContact reply.
     */
    public static final String PHONE_NAME = "phoneName";

    /**
     * Runs on the AsyncTask worker thread after permission is granted. Each ContactInfo becomes
     * one object with phoneNo, phoneName and groups, so two contacts give a two-element array. A
     * null list is sent as an empty array with OK status, not as an error.
     */
    private void getAllContactsImpl(IWebview pWebview, String callbackId)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            List<ContactInfo> result = contactHelper.getAllContacts();
            JSONArray resultJSArray = new JSONArray();
            if (result != null)
            {
                for (ContactInfo pInfo : result)
                {
                    JSONObject pTmp = new JSONObject();
                    pTmp.put(PHONE_NO, pInfo.getPhoneNo());
                    pTmp.put(PHONE_NAME, pInfo.getName());
                    pTmp.put(GROUPS, pInfo.getGroups());
                    resultJSArray.put(pTmp);
                }
            }
            JSUtil.execCallback(pWebview, callbackId, resultJSArray, JSUtil.OK, false);
        }
        catch (Exception e)
        {
            // There is no separate JSON branch here, so any failure, including a failed put, is
            // answered with the permission-denied code and message.
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Returns every name stored for one number as a flat string array; a null list becomes [] with
     * OK status.
     */
    private void getAllNameByNoImpl(IWebview pWebview, String callbackId, String phoneNo)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            List<String> result = contactHelper.getAllNamesByPhone(phoneNo);
            JSONArray resultJSArray = new JSONArray();
            if (result != null)
            {
                for (String name : result)
                {
                    resultJSArray.put(name);
                }
            }
            JSUtil.execCallback(pWebview, callbackId, resultJSArray, JSUtil.OK, false);
        }
        catch (JSONException e)
        {
            jsonError(pWebview, callbackId);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Mirror of getAllNameByNoImpl in the other direction: a name in, a flat array of phone number
     * strings out, with null becoming [].
     */
    private void getAllNoByNameImpl(IWebview pWebview, String callbackId, String name)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            List<String> result = contactHelper.getAllPhoneNoByName(name);
            JSONArray resultJSArray = new JSONArray();
            if (result != null)
            {
                for (String no : result)
                {
                    resultJSArray.put(no);
                }
            }
            JSUtil.execCallback(pWebview, callbackId, resultJSArray, JSUtil.OK, false);
        }
        catch (JSONException e)
        {
            jsonError(pWebview, callbackId);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * The count is passed to the callback as a plain int rather than wrapped in JSON, so there is
     * no JSON error path.
     */
    private void getContactCountImpl(IWebview pWebview, String callbackId)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            int result = contactHelper.getContactCount();
            JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Same object shape as getAllContactsImpl, filtered by group name. Unlike that method, it
     * routes JSON failures to jsonError.
     */
    private void getGroupInfoByNameImpl(IWebview pWebview, String callbackId, String groupName)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            List<ContactInfo> result = contactHelper.getGroupInfoByName(groupName);
            JSONArray resultJSArray = new JSONArray();
            if (result != null)
            {
                for (ContactInfo pInfo : result)
                {
                    JSONObject pTmp = new JSONObject();
                    pTmp.put(PHONE_NO, pInfo.getPhoneNo());
                    pTmp.put(PHONE_NAME, pInfo.getName());
                    pTmp.put(GROUPS, pInfo.getGroups());
                    resultJSArray.put(pTmp);
                }
            }
            JSUtil.execCallback(pWebview, callbackId, resultJSArray, JSUtil.OK, false);
        }
        catch (JSONException e)
        {
            jsonError(pWebview, callbackId);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Same object shape, filtered by phone number. Only the general catch exists, so JSON failures
     * also end in the permission-denied reply.
     */
    private void getGroupInfoByNoImpl(IWebview pWebview, String callbackId, String phoneNo)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            List<ContactInfo> result = contactHelper.getGroupInfoByNo(phoneNo);
            JSONArray resultJSArray = new JSONArray();
            if (result != null)
            {
                for (ContactInfo pInfo : result)
                {
                    JSONObject pTmp = new JSONObject();
                    pTmp.put(PHONE_NO, pInfo.getPhoneNo());
                    pTmp.put(PHONE_NAME, pInfo.getName());
                    pTmp.put(GROUPS, pInfo.getGroups());
                    resultJSArray.put(pTmp);
                }
            }
            JSUtil.execCallback(pWebview, callbackId, resultJSArray, JSUtil.OK, false);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Sends the single name from getContactsName as the callback value, without any JSON wrapping.
     */
    private void getNameByNoImpl(IWebview pWebview, String callbackId, String phoneNo)
    {
        try
        {
            ContactHelper contactHelper = new ContactHelper(pWebview.getActivity());
            String result = contactHelper.getContactsName(phoneNo);
            JSUtil.execCallback(pWebview, callbackId, result, JSUtil.OK, false);
        }
        catch (Exception e)
        {
            handleException(pWebview, callbackId);
        }
    }

    /**
     * Does not look at which exception occurred. The reply always holds PERMISSION_DENY's code and
     * message under errCode and errMsg, with ERROR status. Only if building that object fails does
     * it fall back to jsonError.
     */
    private void handleException(IWebview pWebview, String callbackId)
    {
        try
        {
            JSONObject pErrInfo = new JSONObject();
            pErrInfo.put("errCode", CommonError.PERMISSION_DENY.getCode());
            pErrInfo.put("errMsg", CommonError.PERMISSION_DENY.getMsg());
            JSUtil.execCallback(pWebview, callbackId, pErrInfo, JSUtil.ERROR, false);
        }
        catch (JSONException e)
        {
            jsonError(pWebview, callbackId);
        }
    }

    /**
     * Shared path for all query methods. It asks PermissionHelper for READ_CONTACTS and, only on
     * grant, starts a worker task that calls apiImpl, so the Impl methods and their callbacks run
     * off the main thread. Only onPermissionGranted is overridden here. PluginPermissionCallback
     * also receives the webview and callback id.
     */
    private void requestPermissionAndAsyncExecute(final IWebview pWebview, final String callbackId,
            final ContactExecution apiImpl)
    {
        PermissionHelper.request(new String[] { Manifest.permission.READ_CONTACTS },
                new PluginPermissionCallback(pWebview, callbackId)
                {
                    @Override
                    public void onPermissionGranted()
                    {
                        (new AsyncTask<Void, Void, Void>()
                        {
                            @Override
                            public Void doInBackground(Void ... params)
                            {
                                // With a null apiImpl, the task ends without sending any callback.
                                if (apiImpl != null)
                                {
                                    apiImpl.executeApi();
                                }
                                return null;
                            }
                        }).execute();
                    }
                });
    }

    // ********************************** public interfaces
    // **********************************

    /**
     * 获取当前手机设备系统中所保存的联系人的相关信息
     */
    public void getAllContacts(final IWebview pWebview, JSONArray array)
    {
        // Index 0 is the callback id. optString does not throw when the entry is missing, so a
        // short argument array still proceeds.
        final String callbackId = array.optString(0);
        // When the SDK option turns contacts off, no permission is requested and no data is read;
        // the page is answered through moduleDisabled instead.
        if (MuSdk.getOption().isContactsEnable())
        {
            // The Impl call is deferred: it runs only after the permission grant, on the worker
            // thread.
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getAllContactsImpl(pWebview, callbackId);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }

    }

    /**
     * 根据电话号码，获取所有可能的联系人名称
     */
    public void getAllNameByNo(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Index 1 is the phone number whose names are looked up.
        final String phoneNo = array.optString(1);
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getAllNameByNoImpl(pWebview, callbackId, phoneNo);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }

    }

    /**
     * 通过电话簿中的联系人名字，获取所有可能的电话号码
     */
    public void getAllNoByName(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Index 1 is the contact name whose numbers are looked up.
        final String name = array.optString(1);
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getAllNoByNameImpl(pWebview, callbackId, name);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }

    }

    /**
     * 获取当前手机设备系统中所保存的联系人的总数目
     */
    public void getContactCount(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Same gate and deferred path as the other queries; only the callback id is read because
        // the count takes no filter.
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getContactCountImpl(pWebview, callbackId);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }
    }

    /**
     * 通过电话簿中的群组名称，获取所有符合条件的电话簿信息
     */
    public void getGroupInfoByName(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Index 1 is the group name used to filter contacts.
        final String groupName = array.optString(1);
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getGroupInfoByNameImpl(pWebview, callbackId, groupName);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }
    }

    /**
     * 通过电话号码，获取所有符合条件的电话簿信息
     */
    public void getGroupInfoByNo(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Index 1 is the phone number used to find matching contact entries.
        final String phoneNo = array.optString(1);
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getGroupInfoByNoImpl(pWebview, callbackId, phoneNo);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }
    }

    /**
     * 获取电话簿中的联系人名称
     */
    public void getNameByNo(final IWebview pWebview, JSONArray array)
    {
        final String callbackId = array.optString(0);
        // Index 1 is the phone number whose single contact name is wanted.
        final String phoneNo = array.optString(1);
        if (MuSdk.getOption().isContactsEnable())
        {
            requestPermissionAndAsyncExecute(pWebview, callbackId, new ContactExecution()
            {
                @Override
                public void executeApi()
                {
                    getNameByNoImpl(pWebview, callbackId, phoneNo);
                }
            });
        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }
    }

    /**
     * 启动系统联系人列表，供用户选择一个联系人，回调其电话号码和名称
     */
    public void selectContact(final IWebview pWebview, JSONArray array)
    {
        // The app object is needed both to register the activity-result listener and for the
        // listener to remove itself later.
        final IApp pApp = pWebview.obtainApp();
        final String callbackId = array.optString(0);
        final Activity pCtx = pWebview.getActivity();
        if (MuSdk.getOption().isContactsEnable())
        {
            final Intent intent = null;
            // One ContactHelper is shared by the picker launch and the result handler, so both use
            // the same helper instance.
            final ContactHelper contactHelper = new ContactHelper(pCtx);
            // Registered before the permission request and picker launch, so the listener is
            // already in place when the activity result returns.
            pApp.registerSysEventListener(new ISysEventListener()
            {
                @Override
                public boolean onExecute(SysEventType pType, Object pArgs)
                {
                    // The onActivityResult arguments are unpacked as requestCode, resultCode and
                    // the returned Intent, in that order. The casts rely on exactly that layout.
                    Object[] objs = (Object[]) pArgs;
                    int requestCode = (int) objs[0];
                    int resultCode = (int) objs[1];
                    Intent data = (Intent) objs[2];
                    // ContactHelper interprets the codes and data and reports either a picked
                    // number and name or an error code through this callback.
                    contactHelper.handleResult(requestCode, resultCode, data, new ContactCallback()
                    {
                        @Override
                        public void onFailed(int errorCode, String errorMsg)
                        {
                            try
                            {
                                JSONObject pErrInfo = new JSONObject();
                                // The comparison is by ordinal, so errorCode must equal a
                                // constant's position in ContactHelper.ErrorCode. A cancel maps to
                                // USER_CANCEL's code and message, and any unmatched value maps to
                                // UNKNOWN.
                                if (errorCode == ContactHelper.ErrorCode.USER_CANCEL.ordinal())
                                {
                                    pErrInfo.put("errCode", CommonError.USER_CANCEL.getCode());
                                    pErrInfo.put("errMsg", CommonError.USER_CANCEL.getMsg());
                                }
                                else if (errorCode == ContactHelper.ErrorCode.PERMISSION_DENY.ordinal())
                                {
                                    pErrInfo.put("errCode", CommonError.PERMISSION_DENY.getCode());
                                    pErrInfo.put("errMsg", CommonError.PERMISSION_DENY.getMsg());
                                }
                                else
                                {
                                    pErrInfo.put("errCode", CommonError.UNKNOWN.getCode());
                                    pErrInfo.put("errMsg", CommonError.UNKNOWN.getMsg());
                                }
                                JSUtil.execCallback(pWebview, callbackId, pErrInfo, JSUtil.ERROR, false);
                            }
                            catch (JSONException e)
                            {
                                jsonError(pWebview, callbackId);
                            }
                        }

                        @Override
                        public void onSuccess(String phoneNo, String phoneName)
                        {
                            try
                            {
                                // A successful pick yields one object with only phoneNo and
                                // phoneName; unlike the list queries, it has no groups key.
                                JSONObject pContacInfo = new JSONObject();
                                pContacInfo.put(PHONE_NO, phoneNo);
                                pContacInfo.put(PHONE_NAME, phoneName);
                                JSUtil.execCallback(pWebview, callbackId, pContacInfo, JSUtil.OK, false);
                            }
                            catch (JSONException e)
                            {
                                jsonError(pWebview, callbackId);
                            }
                        }
                    });
                    // The listener removes itself after the first activity result it sees, so each
                    // selectContact call handles a single result, and a later call registers a
                    // fresh listener.
                    pApp.unregisterSysEventListener(this, pType);
                    return false;
                }
            }, SysEventType.onActivityResult);
            // Unlike the query methods, the picker is started directly in the grant callback
            // rather than on a worker task.
            PermissionHelper.request(new String[] { Manifest.permission.READ_CONTACTS },
                    new PluginPermissionCallback(pWebview, callbackId)
                    {
                        @Override
                        public void onPermissionGranted()
                        {
                            try
                            {
                                contactHelper.startSelectContact(intent);
                            }
                            catch (Exception e)
                            {
                                // A failure to start the picker gets the same permission-denied
                                // reply as the queries. The listener registered above is not
                                // removed here; it stays until an activity result arrives.
                                handleException(pWebview, callbackId);
                            }
                        }
                    });

        }
        else
        {
            moduleDisabled(pWebview, callbackId);
            return;
        }
    }

    // ********************************** inner classes
    // **********************************
    private interface ContactExecution
    {
        /**
         * One deferred Impl call. requestPermissionAndAsyncExecute invokes it on the worker thread
         * only after READ_CONTACTS is granted.
         */
        void executeApi();
    }
}
