package pt.dorririx.zsposmobile.work
