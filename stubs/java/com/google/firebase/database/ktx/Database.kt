// Stand-in for the firebase-database Kotlin extension (com.google.firebase.database.ktx.database);
// firebase-database is not served by the registries here.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase.getInstance()
