/*
 * Declares the result type a login API call returns, which carries no fields.
 */
package loginapi

class LoginApiResult
