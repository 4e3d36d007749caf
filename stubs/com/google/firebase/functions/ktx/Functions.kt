// Replacement for the firebase-functions-ktx entry point (not served here): Firebase.functions.
package com.google.firebase.functions.ktx

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()
