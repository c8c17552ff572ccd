// Stand-in for the PAX NeptuneLite DAL contactless-reader type enum (com.pax.dal.entity.EPiccType),
// which no registry serves. Only the constant the app uses.
package com.pax.dal.entity;

public enum EPiccType {
    INTERNAL
}
