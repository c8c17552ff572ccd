// Stand-in for the firebase-auth Kotlin extension (com.google.firebase.auth.ktx.auth); firebase-auth
// is not served by the registries here.
package com.google.firebase.auth.ktx

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.ktx.Firebase

val Firebase.auth: FirebaseAuth
    get() = FirebaseAuth.getInstance()
