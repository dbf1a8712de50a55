/*
 * Passes UserDetailHowOftenMedActivity's loading dialog and user DAO to UserDetailSubmitCallback
 * as lambdas, read again on each answer.
 */
package app.ui.callbacks

// User-detail view of the questionnaire's frequency step: the same end as UserDetailSubmitCallback.

import cn.allenex.flowtime.ui.activity.UserDetailHowOftenMedActivity

class UserDetailHowOftenMedCallback(activity: UserDetailHowOftenMedActivity) :
    UserDetailSubmitCallback(activity, { activity.loadingDialog }, { activity.userDao })
