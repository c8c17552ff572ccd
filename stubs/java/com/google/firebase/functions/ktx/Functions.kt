// Stand-in for the firebase-functions Kotlin extension (com.google.firebase.functions.ktx.functions);
// firebase-functions is not served by the registries here.
package com.google.firebase.functions.ktx

import com.google.firebase.functions.FirebaseFunctions
import com.google.firebase.ktx.Firebase

val Firebase.functions: FirebaseFunctions
    get() = FirebaseFunctions.getInstance()
