/*
 * Model for password recovery; it only inherits BaseModel and adds no requests.
 */
package e.module.login.model

import com.frame.core.code.freme.BaseModel
import e.module.login.contract.ForgetPasswordContract

class ForgetPasswordModel : BaseModel(), ForgetPasswordContract.Model {

}
