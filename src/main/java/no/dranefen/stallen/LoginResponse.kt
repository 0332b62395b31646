/*
 * Models a decoded login reply; every field is optional and becomes null when the reply omits it.
 */
package no.dranefen.stallen

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(
  val token: String? = null,
  val user: LoginUser? = null,
  val needs_phone: Int? = null,
  val choose: List<FarmChoice>? = null,
  val recovery_code: String? = null,
)
