package pt.dorririx.zsposmobile.helpers
