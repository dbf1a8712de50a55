/*
 * Facebook Graph callback that copies the profile's name field into shared settings as the social
 * user name; a null object leaves it unchanged.
 */
package app.ui.callbacks

import app.config.SettingManager
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import org.json.JSONObject

object ProfileNameHandler : GraphRequest.GraphJSONObjectCallback {

    override fun onCompleted(jsonObject: JSONObject?, response: GraphResponse?) {
        if(jsonObject!=null&&jsonObject.get("name")!=null){
            SettingManager.getInstance().socialUserName = jsonObject.get("name") as String
        }
    }
}
