package app.ui.callbacks

import app.config.SettingManager
import h1.h.v
import h1.h.z
import org.json.JSONObject

object ProfileNameHandler : v.e {

    override fun a(jsonObject: JSONObject?, response: z?) {
        // A missing "name" key makes get throw JSONException. A non-string value fails the cast.
        if(jsonObject!=null&&jsonObject.get("name")!=null){
            SettingManager.getInstance().socialUserName = jsonObject.get("name") as String
        }
    }
}
