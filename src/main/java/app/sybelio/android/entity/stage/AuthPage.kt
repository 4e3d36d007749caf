/*
 * Closed set of singleton objects naming authentication screens; sealed, so a `when` over them can
 * be exhaustive.
 */
package app.sybelio.android.entity.stage

sealed class AuthPage {
    object Start : AuthPage()
    object Phone : AuthPage()
    object CountryCode: AuthPage()
    object Email : AuthPage()
    object Code : AuthPage()
    object Name : AuthPage()
    object Avatar : AuthPage()
    object Finish : AuthPage()
}
