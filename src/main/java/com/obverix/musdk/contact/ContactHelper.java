/*
 * Reads the device address book through the contacts content provider and runs a contact picker
 * flow for an SDK caller. Each public query first checks that the app holds READ_CONTACTS, then
 * reads phone rows, matching names or numbers with spaces removed on both sides, and closes its
 * cursors in finally blocks. A contact's group names are found in two steps: its group-membership
 * rows give group ids, and each id is looked up in the groups table. The picker path needs
 * startSelectContact first; the host then hands its activity result to handleResult, which reports
 * through ContactCallback either directly or after a number-choosing dialog.
 */
package com.obverix.musdk.contact;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a single Context and uses it for the content resolver, the permission check, launching the
 * picker and building the dialog; no other state is kept between calls.
 */
public final class ContactHelper {
    public static final String TAG = "ContactHelper";
    /**
     * Every provider query uses this context, as does the permission check. It launches the picker
     * when no component is passed and is the dialog's context, so it should be an Activity when
     * those two paths are used.
     */
    public Context mContext;
    /**
     * Passed to startActivityForResult; handleResult ignores any result whose code differs, so the
     * host must forward this value unchanged.
     */
    public static final int REQUEST_CONTACTS = 0x1;

    /**
     * Callbacks receive ordinal() of these values as the error code, so SUCCESS is 0,
     * PERMISSION_DENY 1 and USER_CANCEL 2; reordering the constants changes the numbers callers
     * see.
     */
    public enum ErrorCode{
        SUCCESS,PERMISSION_DENY,USER_CANCEL,
    }

    public ContactHelper(Context context){
        this.mContext = context;
    }

    /**
     * 根据联系人的ID获取联系人所在组的名字
     */
    private String getGroupTitle(String id){
        Cursor cursor = null;
        try {
            // Selects this contact's group-membership data rows; in those rows DATA1 is the group
            // row id column, which is why GROUP_ROW_ID is found within this one-column projection.
            cursor = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Contacts.Data.DATA1}, ContactsContract.Data.MIMETYPE + "=? and "
                            + ContactsContract.Data.CONTACT_ID + "=?",
                    new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE,id}, null);
            if( cursor != null && cursor.moveToFirst() ) {
                StringBuilder sb = new StringBuilder();
                do{
                    // 获取组ID
                    final int groupIdColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID);
                    // In a do-while, continue jumps to the moveToNext condition, so a skipped row
                    // still advances the cursor instead of looping forever.
                    if(groupIdColumn == -1){
                        continue;
                    }
                    final String groupId = cursor.getString(groupIdColumn);
                    if(groupId == null){
                        continue;
                    }
                    // Each group's title comes back already ending in a comma, so a contact in two
                    // groups yields text such as "Family,Work,".
                    sb.append(getGroupTitleById(groupId));
                }while(cursor.moveToNext());

                return sb.toString();
            }

        } catch(Exception e) {
            // A query failure here yields null instead of an exception, so a group lookup problem
            // never aborts the caller's listing.
            return null;
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }

        // Reached when the contact has no membership rows or the cursor is null.
        return null;
    }

    /**
     * Looks up the title of one group by its row id and returns it followed by a comma, or null
     * when no row matches or the query fails.
     */
    private String getGroupTitleById(String id){

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                    new String[]{ContactsContract.Groups.TITLE}, ContactsContract.Groups._ID + "=?",
                    new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {

                StringBuilder sb = new StringBuilder();
                do{
                    // 获取组名称
                    final int groupNameColumn = cursor.getColumnIndex(ContactsContract.Groups.TITLE);
                    if(groupNameColumn == -1) {
                        continue;
                    }
                    final String groupName = cursor.getString(groupNameColumn);
                    if(groupName == null){
                        continue;
                    }
                    // The trailing comma lets getGroupTitle concatenate several groups without
                    // adding its own separator.
                    sb.append(groupName).append(",");
                }while(cursor.moveToNext());

                return sb.toString();
            }

        } catch (Exception e) {
            return null;
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * 获取所有联系人
     */
    public List<ContactInfo> getAllContacts() throws Exception{
        // The check sits outside the try, so its exception propagates as is and denial is detected
        // before any provider call.
        if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
            throw new Exception("Contact permission deny!");
        }
        Cursor cursor = null;
        try {
            // Query all the contacts which have phone number
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if(cursor == null){
                return null;
            }

            // Querying the Phone table gives one row per stored number, so a contact with two
            // numbers becomes two ContactInfo entries sharing a name and groups.
            if( cursor.moveToFirst() ) {

                List<ContactInfo> contactInfoList = new ArrayList<ContactInfo>();
                do{
                    ContactInfo contactInfo = new ContactInfo();
                    // The entry is added before its fields are filled, so a row missing a column
                    // still contributes an entry with that field unset.
                    contactInfoList.add(contactInfo);

                    // 获取电话号码
                    final int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    if(phoneNumberColumn != -1){
                        contactInfo.setPhoneNo(cursor.getString(phoneNumberColumn));
                    }

                    // 获取联系人名字
                    final int contactNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    if(contactNameColumn != -1){
                        contactInfo.setName(cursor.getString(contactNameColumn));
                    }

                    // 获取组关系
                    final int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                    if(idColumn != -1){
                        final String id = cursor.getString(idColumn);
                        // Issues further queries for every phone row, one for memberships plus one
                        // per group, so cost grows with rows times groups.
                        String groupTitle = getGroupTitle(id);
                        contactInfo.setGroups(groupTitle);
                    }

                }while(cursor.moveToNext());

                return contactInfoList;
            }
            // An empty phone table yields null, not an empty list, so callers must test for null.
            return null;
        }catch (Exception e){
            // Every failure inside the query, even one unrelated to permission, is rethrown with
            // this same message and without the original exception attached.
            throw new Exception("Contact permission deny!");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    /**
     * 将电话号码转换成联系人姓名
     * @param numbers 电话号码
     * @return 联系人姓名
     */
    public List<String> getAllNamesByPhone(String numbers) throws Exception{
        // Empty or null input returns null before the permission check, so it never throws.
        if(TextUtils.isEmpty(numbers)){
            return null;
        }

        Cursor cursor = null;
        if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
            throw new Exception("Contact permission deny!");
        }
        try {
            // For input "+86 123 4567" the substring is " 123 4567", and after removing spaces the
            // query argument is "1234567".
            if (numbers.startsWith("+86")) {
                numbers = numbers.substring(3);
            }
            // SQLite replace() strips only spaces from the stored number; dashes or brackets in
            // either value must still match exactly.
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    "replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ",' ','') = ?",
                    new String[]{numbers.replace(" ", "")}, null);
            if(cursor == null){
                return null;
            }
            if (cursor.moveToFirst()) {
                List<String> names = new ArrayList<String>();
                do {
                    // 获取联系人名字
                    final int contactNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    if(contactNameColumn != -1){
                        names.add(cursor.getString(contactNameColumn));
                    }
                } while (cursor.moveToNext());

                // Names are collected per matching phone row, so a number saved twice under one
                // contact yields the name twice.
                return names.size() > 0 ? names : null;
            }

        } catch(Exception e) {
            throw new Exception("Contact permission deny!");
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no phone row matches the number.
        return null;

    }

    /**
     * Returns each stored number whose display name, with spaces removed, equals contactName with
     * spaces removed, so "Team A" matches "TeamA"; null for empty input or no match.
     */
    public List<String> getAllPhoneNoByName(String contactName) throws Exception{
        if(TextUtils.isEmpty(contactName)){
            return null;
        }

        Cursor cursor = null;
        if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
            throw new Exception("Contact permission deny!");
        }
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Data.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                    "replace(" + ContactsContract.Data.DISPLAY_NAME + ",' ','') = ?",
                    new String[]{contactName.replace(" ", "")}, null);
            if(cursor == null){
                return null;
            }
            if (cursor.moveToFirst()) {
                List<String> phones = new ArrayList<String>();
                do {
                    // 获取电话号码
                    final int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    if(phoneNumberColumn != -1){
                        String number = cursor.getString(phoneNumberColumn);
                        phones.add(number);
                    }
                } while (cursor.moveToNext());

                return phones.size() > 0 ? phones : null;
            }

        } catch(Exception e) {
            throw new Exception("Contact permission deny!");
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 获取联系人总数
     */
    public int getContactCount() throws Exception{
        // Counts rows of the aggregated Contacts table, so contacts without any phone number are
        // included, unlike the lists built from the Phone table.
        if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
            throw new Exception("Contact permission deny!");
        }

        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, null);
            // An empty cursor fails moveToFirst and falls through to return 0, the same value
            // getCount would give.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getCount();
            }

        } catch(Exception e) {
            throw new Exception("Contact permission deny!");
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 获取一个电话号码对应的名字
     */
    public String getContactsName(String numbers) throws Exception{

        // Normalization, the permission check and failure handling all happen in
        // getAllNamesByPhone; the first name follows the provider's default order since no sort
        // order is passed.
        List<String> names =  getAllNamesByPhone(numbers);
        if (names != null && names.size() > 0) {
            return names.get(0);
        }


        return null;
    }

    /**
     * Finds phone rows whose space-stripped display name equals the space-stripped argument and
     * returns one ContactInfo per row with its number and group titles; the name stored is the
     * argument as given, not the provider's spelling.
     */
    public List<ContactInfo> getGroupInfoByName(String name) throws Exception{
        if(TextUtils.isEmpty(name)){
            return null;
        }
        Cursor cursor = null;
        try {
            // This check is inside the try, so its exception is caught and rethrown with the
            // identical message; the caller sees the same result as in the methods that check
            // first.
            if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                    mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
                throw new Exception("Contact permission deny!");
            }
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    "replace(" + ContactsContract.Data.DISPLAY_NAME + ",' ','') = ?",
                    new String[]{name.replace(" ", "")}, null);

            List<ContactInfo> groupInfoList = null;
            if( cursor != null && cursor.moveToFirst() ) {
                groupInfoList = new ArrayList<ContactInfo>();
                do{
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setName(name);
                    groupInfoList.add(contactInfo);
                    // 获取电话号码
                    final int phoneNumberColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    // Groups are read only when the number column exists, so an entry without a
                    // number also carries no groups.
                    if(phoneNumberColumn != -1){
                        contactInfo.setPhoneNo(cursor.getString(phoneNumberColumn));

                        // 获取组关系
                        final int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                        if(idColumn != -1){
                            final String id = cursor.getString(idColumn);
                            String groupTitle = getGroupTitle(id);
                            contactInfo.setGroups(groupTitle);
                        }
                    }

                }while(cursor.moveToNext());

                return groupInfoList;
            }

        } catch(Exception e) {
            throw new Exception("Contact permission deny!");
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Same lookup as getGroupInfoByName, keyed by number. Each matching phone row gives one entry
     * with the provider's display name and group titles. The number stored is the argument after
     * the prefix is removed but with its spaces kept.
     */
    public List<ContactInfo> getGroupInfoByNo(String phoneNo) throws Exception{
        if(TextUtils.isEmpty(phoneNo)){
            return null;
        }
        Cursor cursor = null;
        try {
            if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                    mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
                throw new Exception("Contact permission deny!");
            }
            if (phoneNo.startsWith("+86")) {
                phoneNo = phoneNo.substring(3);
            }
            cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                    "replace(" + ContactsContract.CommonDataKinds.Phone.NUMBER + ",' ','') = ?",
                    new String[]{phoneNo.replace(" ", "")}, null);

            List<ContactInfo> groupInfoList = null;
            if( cursor != null && cursor.moveToFirst() ) {
                groupInfoList = new ArrayList<ContactInfo>();
                do{
                    ContactInfo contactInfo = new ContactInfo();
                    contactInfo.setPhoneNo(phoneNo);
                    groupInfoList.add(contactInfo);

                    // 获取联系人名字
                    final int contactNameColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                    if(contactNameColumn != -1){
                        contactInfo.setName(cursor.getString(contactNameColumn));
                    }
                    // 获取组关系
                    final int idColumn = cursor.getColumnIndex(ContactsContract.Data.CONTACT_ID);
                    if(idColumn != -1){
                        final String id = cursor.getString(idColumn);
                        String groupTitle = getGroupTitle(id);
                        contactInfo.setGroups(groupTitle);
                    }

                }while(cursor.moveToNext());

                return groupInfoList;
            }

        } catch(Exception e) {
            throw new Exception("Contact permission deny!");
        } finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Consumes the picker result started by startSelectContact. It returns false only when
     * requestCode differs from REQUEST_CONTACTS, so the host can route that result elsewhere, and
     * true once the outcome has been reported or the choice dialog shown.
     */
    public boolean handleResult(int requestCode, int resultCode, Intent data, ContactCallback contactCallback){
        if(requestCode != REQUEST_CONTACTS){
            return false;
        }
        // Any result other than RESULT_OK, such as backing out of the picker, is reported as
        // USER_CANCEL, code 2.
        if(resultCode != Activity.RESULT_OK){

            contactCallback.onFailed(ErrorCode.USER_CANCEL.ordinal(), "用户取消");
            return true;
        }

        final Uri uri = data.getData();

        String contactName = null;
        Cursor cursor = null;
        Cursor cursor1 = null;
        try {
            ArrayList<String> phones = new ArrayList<String>();
            // The picked URI points at one contact row; its _ID is the contact id the phone query
            // below filters on.
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {

                contactCallback.onFailed(ErrorCode.PERMISSION_DENY.ordinal(), "获取联系人失败");
                return true;
            }

            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.Data._ID));
            cursor1 = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + id, null, null);
            // The display name is read from these phone rows, so it stays null for a contact with
            // no number, and the last row's value is kept.
            while (cursor1 != null && cursor1.moveToNext()) {

                // 获取联系人名称
                final int contactNameColumn = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                if(contactNameColumn != -1){
                    contactName = cursor1.getString(contactNameColumn);
                }
                // 获取手机号
                final int phoneNumberColumn = cursor1.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                if(phoneNumberColumn != -1){
                    phones.add(cursor1.getString(phoneNumberColumn));
                }
            }
            // Zero numbers still counts as success with an empty number, a single number is
            // returned at once, and two or more go to a dialog whose choice fires the callback
            // later.
            if(phones.size() == 0){
                contactCallback.onSuccess("", contactName);
            }else if(phones.size() == 1){

                contactCallback.onSuccess(phones.get(0), contactName);
            } else {

                showDialog(contactName, phones, contactCallback);
            }

        } catch (Exception e) {

            // Reading failures of any kind are reported as PERMISSION_DENY, code 1.
            contactCallback.onFailed(ErrorCode.PERMISSION_DENY.ordinal(), "获取联系人失败");
        } finally {
            if(cursor != null){
                cursor.close();
            }

            if(cursor1 != null){
                cursor1.close();
            }
        }
        return true;
    }

    /**
     * Launches the system contact picker from an androidx Fragment, a platform Fragment or an
     * Activity, or from mContext when fragment is null. The result goes to that component's
     * onActivityResult, which must pass it to handleResult. With a null fragment and a
     * non-Activity context, nothing is launched and nothing is thrown.
     */
    public void startSelectContact(Object fragment) throws Exception{
        // Any other non-null type is rejected before the permission check runs.
        if(fragment != null &&
                !(fragment instanceof Fragment) &&
                !(fragment instanceof android.app.Fragment) &&
                !(fragment instanceof Activity)){
            throw new IllegalArgumentException("if fragment isn't null, " +
                    "fragment must be android.support.v4.app.Fragment or android.app.Fragment or Activity! ");
        }

        if(mContext.getPackageManager().checkPermission( Manifest.permission.READ_CONTACTS,
                mContext.getPackageName() ) != PackageManager.PERMISSION_GRANTED){
            throw new Exception("Contact permission deny!");
        }
        // ACTION_PICK on the Contacts URI returns the chosen contact's URI as the result Intent's
        // data, which handleResult queries.
        final Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        if(fragment != null){
            if(fragment instanceof Fragment){
                ((Fragment)fragment).startActivityForResult(intent,
                        REQUEST_CONTACTS);
            }else if(fragment instanceof android.app.Fragment){
                ((android.app.Fragment)fragment).startActivityForResult(intent,
                        REQUEST_CONTACTS);
            }else{
                ((Activity)fragment).startActivityForResult(intent, REQUEST_CONTACTS);
            }

        }else if(mContext instanceof Activity){
            ((Activity)mContext).startActivityForResult(intent, REQUEST_CONTACTS);
        }
    }

    /**
     * Shows a single-choice list of the contact's numbers titled with the name; the checked index
     * of -1 means no number is preselected, and the list order matches phoneList so which indexes
     * it directly.
     */
    private void showDialog(String contactName, ArrayList<String> phoneList, final ContactCallback contactCallback){
        new AlertDialog.Builder(mContext, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle(contactName).setCancelable(false).setSingleChoiceItems(

                phoneList.toArray(new String[phoneList.size()]), -1, new DialogInterface.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismissing does not trigger the cancel listener, so a pick reports only
                        // onSuccess.
                        dialog.dismiss();
                        contactCallback.onSuccess(phoneList.get(which), contactName);
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Fires only if the dialog is cancelled; setCancelable(false) keeps back
                        // presses and outside taps from cancelling it.
                        contactCallback.onFailed(ErrorCode.USER_CANCEL.ordinal(), "用户取消");

                    }
                }).create().show();
    }

}
