package com.gardaria.android.libcomtax2.taximeter.objects;

/**
 * Which taximeter key each MDT function is mapped to.
 */
public class KeyMapping {
    public KeyMappings Horn = KeyMappings.NotMapped;
    public KeyMappings RadioOn = KeyMappings.NotMapped;
    public KeyMappings RadioChangeStation = KeyMappings.NotMapped;
    public KeyMappings Job = KeyMappings.NotMapped;
    public KeyMappings DistrZone = KeyMappings.NotMapped;

    /**
     * The mappings in the order of the "KX" request.
     */
    public KeyMappings[] getKeyMappingValues() {
        return new KeyMappings[]{Horn, RadioOn, RadioChangeStation, Job, DistrZone};
    }
}
