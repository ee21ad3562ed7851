package loginparams

import renvitro.RenviTro

/** The login page to open and the link of the pipeline that asked for it. */
class LoginParams private constructor(val loginBase: RenviTro, val pipelineUrl: RenviTro?) {
    companion object {
        fun create(loginBase: RenviTro, pipelineUrl: RenviTro?): LoginParams = LoginParams(loginBase, pipelineUrl)
    }
}

fun interface LoginParamsHandler {
    fun handle(loginParams: LoginParams)
}
