/*
 * Stores the app user's profile as a UserModel row keyed on the "user_id" column, through a Dao
 * from the shared DatabaseHelper. saveDetail builds a fresh model from a UserDetailEntity plus
 * values held by SettingManager. mergeDetail first loads the stored row for SettingManager's user
 * id and overwrites its fields, and both methods end in save. save updates or creates the row,
 * then posts a MessageEvent with code 15 on the default EventBus under the condition given on
 * save.
 */
package cn.allenex.flowtime.database;

import com.j256.ormlite.stmt.Where;
import android.content.Context;

import cn.allenex.flowtime.database.model.UserModel;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.mvp.model.UserDetailEntity;

import app.util.AppUtils;

import com.j256.ormlite.dao.Dao;

import app.config.SettingManager;
import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserDao {

    public DatabaseHelper helper;
    public Dao<UserModel,Integer> dao;

    public UserDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(UserModel.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

   



    /**
     * After storing, the entry is reread by SettingManager's user id, not model's. The event is sent
     * only when that entry exists and has a birth value.
     */
    public void save(UserModel model) {
        try {
            Where<UserModel, Integer> builder = dao.queryBuilder().where();
            builder.eq("user_id", model.getUserId());
            List<UserModel> list = builder.query();
            if (!(list == null
                    || list.size() == 0)) {
                model.setmId(list.get(0).getmId());
                dao.update(model);
            } else {

                dao.create(model);
            }

            UserModel userModel = findById(SettingManager.getInstance().getUserId());
            if (userModel==null||userModel.getBirth() == null) {
                return;
            }
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setMessageCode(15);
            EventBus.getDefault().post(messageEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserModel findById(int id) {
        try {
            // A missing table gives null before any query is built; so do an empty result and any
            // Exception, which is printed.
            if(!dao.isTableExists()){
                return null;
            }

            Where<UserModel, Integer> builder = dao.queryBuilder().where();
            // The lookup is on user_id, the same key save uses, not on the id set from
            // UserDetailEntity.getID.
            builder.eq("user_id", id);

            List<UserModel> list = builder.query();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public void saveDetail(UserDetailEntity userDetail) {
        UserModel model = new UserModel();
        // setId takes the detail's ID, while save looks the row up by the user id from
        // SettingManager, which is set below.
        model.setId(userDetail.getID());
        model.setBirth(userDetail.getBirth());
        model.setGender(userDetail.getGender());
        model.setMedOffset(userDetail.getWhenMeditationStartOffset());
        model.setMedOften(userDetail.getMeditationOften());
        model.setMedStart(userDetail.getWhenMeditationStart());
        // The user id comes from SettingManager, not from the detail entity, so save's lookup and
        // its event check both use that same id.
        model.setUserId(SettingManager.getInstance().getUserId());
        model.setUserName(userDetail.getName());
        model.setProfileImageUrl(SettingManager.getInstance().getSocialImage());
        model.setSocialType(SettingManager.getInstance().getSocialType());
        model.setDeviceStatus(userDetail.getDeviceStatus());
        List<Integer> tags = userDetail.getTags();
		// The tag id list is joined into a single string by AppUtils.join and stored in the tags
		// field.
		String joinedTag = AppUtils.join(tags);
		model.setTags(joinedTag);
        // Social type 4 replaces the image URL just set from SettingManager with one built from
        // the social user id.
        if(SettingManager.getInstance().getSocialType()==4){
            model.setProfileImageUrl("https://graph.facebook.com/"+SettingManager.getInstance().getSocialUserId()+"/picture?type=large");
        }
        // Because the model is new, fields not set above carry whatever a fresh UserModel holds
        // when save updates an existing row.
        save(model);
    }




    /**
     * Starts from the stored entry when there is one, so fields not set here, such as tags, keep
     * their stored values. Unlike saveDetail, the name comes from SettingManager.
     */
    public void mergeDetail(UserDetailEntity userDetail) {

        // findById returns null for a missing table, no row or an error; in each of these cases
        // the method starts from a fresh UserModel.
        UserModel model = findById(SettingManager.getInstance().getUserId());
        if(model==null){
            model = new UserModel();
        }
        model.setId(userDetail.getID());
        model.setBirth(userDetail.getBirth());
        model.setGender(userDetail.getGender());
        model.setMedOffset(userDetail.getWhenMeditationStartOffset());
        model.setMedOften(userDetail.getMeditationOften());
        model.setMedStart(userDetail.getWhenMeditationStart());
        model.setUserId(SettingManager.getInstance().getUserId());
        model.setUserName(SettingManager.getInstance().getSocialUserName());
        model.setProfileImageUrl(SettingManager.getInstance().getSocialImage());

        model.setSocialType(SettingManager.getInstance().getSocialType());

        model.setDeviceStatus(userDetail.getDeviceStatus());
        // This is the same override as in saveDetail: social type 4 replaces the image URL set
        // above.
        if(SettingManager.getInstance().getSocialType()==4){
            model.setProfileImageUrl("https://graph.facebook.com/"+SettingManager.getInstance().getSocialUserId()+"/picture?type=large");
        }
        save(model);
    }


}
