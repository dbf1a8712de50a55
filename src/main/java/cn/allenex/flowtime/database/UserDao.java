package cn.allenex.flowtime.database;

import android.content.Context;

import cn.allenex.flowtime.database.model.UserModel;
import cn.allenex.flowtime.mvp.model.MessageEvent;
import cn.allenex.flowtime.mvp.model.UserDetailEntity;

import app.util.x;

import h1.m.a.b.e;

import app.config.SettingStore;
import app.resources.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

import q1.b.a.c;

public class UserDao {

    public DatabaseHelper helper;
    public e<UserModel,Integer> dao;

    /**
     * A SQLException is only printed, and dao stays null.
     */
    public UserDao(Context context) {
        try {
            helper = DatabaseHelper.getHelper(context);
            dao = helper.getDao(UserModel.class);
        } catch (java.sql.SQLException e) {
            e.printStackTrace();
        }
    }

   



    /**
     * After storing, the entry is reread by SettingStore's user id, not model's. The event is sent
     * only when that entry exists and has a birth value.
     */
    public void save(UserModel model) {
        try {
            h1.m.a.g.n<UserModel, Integer> builder = dao.o().g();
            builder.c("user_id", model.getUserId());
            List<UserModel> list = builder.e();
            if (!(list == null
                    || list.size() == 0)) {
                model.setmId(list.get(0).getmId());
                dao.update(model);
            } else {

                dao.n0(model);
            }

            // findById swallows every exception, so a failed reread just skips the event.
            UserModel userModel = findById(SettingStore.getInstance().getUserId());
            if (userModel==null||userModel.getBirth() == null) {
                return;
            }
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setMessageCode(15);
            c.b().f(messageEvent);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null at once when v0() is false. Any Exception is printed and becomes null, which
     * save relies on to skip its event.
     */
    public UserModel findById(int id) {
        try {
            if(!dao.v0()){
                return null;
            }

            h1.m.a.g.n<UserModel, Integer> builder = dao.o().g();
            builder.c("user_id", id);

            List<UserModel> list = builder.e();
            if (!list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Builds a fresh model, so any field not set here reaches save at its default. The tag list is
     * stored as x.q's string, and the name comes from userDetail.
     */
    public void saveDetail(UserDetailEntity userDetail) {
        UserModel model = new UserModel();
        model.setId(userDetail.getID());
        model.setBirth(userDetail.getBirth());
        model.setGender(userDetail.getGender());
        model.setMedOffset(userDetail.getWhenMeditationStartOffset());
        model.setMedOften(userDetail.getMeditationOften());
        model.setMedStart(userDetail.getWhenMeditationStart());
        model.setUserId(SettingStore.getInstance().getUserId());
        model.setUserName(userDetail.getName());
        model.setProfileImageUrl(SettingStore.getInstance().getSocialImage());
        model.setSocialType(SettingStore.getInstance().getSocialType());
        model.setDeviceStatus(userDetail.getDeviceStatus());
        List<String> tags = userDetail.getTags();
		String joinedTag = x.q(tags);
		model.setTags(joinedTag);
        // Social type 4 replaces the image set above with a URL built from the social user id.
        if(SettingStore.getInstance().getSocialType()==4){
            model.setProfileImageUrl("https://graph.facebook.com/"+SettingStore.getInstance().getSocialUserId()+"/picture?type=large");
        }
        save(model);
    }




    /**
     * Starts from the stored entry when there is one, so fields not set here, such as tags, keep
     * their stored values. Unlike saveDetail, the name comes from SettingStore.
     */
    public void mergeDetail(UserDetailEntity userDetail) {

        UserModel model = findById(SettingStore.getInstance().getUserId());
        if(model==null){
            model = new UserModel();
        }
        model.setId(userDetail.getID());
        model.setBirth(userDetail.getBirth());
        model.setGender(userDetail.getGender());
        model.setMedOffset(userDetail.getWhenMeditationStartOffset());
        model.setMedOften(userDetail.getMeditationOften());
        model.setMedStart(userDetail.getWhenMeditationStart());
        model.setUserId(SettingStore.getInstance().getUserId());
        model.setUserName(SettingStore.getInstance().getSocialUserName());
        model.setProfileImageUrl(SettingStore.getInstance().getSocialImage());

        model.setSocialType(SettingStore.getInstance().getSocialType());

        model.setDeviceStatus(userDetail.getDeviceStatus());
        if(SettingStore.getInstance().getSocialType()==4){
            model.setProfileImageUrl("https://graph.facebook.com/"+SettingStore.getInstance().getSocialUserId()+"/picture?type=large");
        }
        save(model);
    }


}
