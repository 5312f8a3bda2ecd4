/*
 * Holds three constant arrays of EXIF, TIFF and GPS tag names, spelled as the EXIF standard names
 * them, for code that loops over tag names. Nothing here reads or writes metadata itself. Some
 * names repeat within one array, and some appear in more than one array, so code that walks
 * several arrays meets them again.
 */
package com.lanredor.academy.onetake.bean;

public class ExifTagBean
{
    /**
     * Lists 21 tag names twice, first in an unsorted order and then alphabetically, giving 42
     * entries. Any per-tag work done in a loop over this array runs twice for each name.
     */
    public final static String[] NORMAL_STRING = new String[]{"DateTime", "ImageLength", "ImageWidth", "FNumber", "Flash", "WhiteBalance", "GPSAltitude", "GPSAltitudeRef", "GPSDateStamp", "ISOSpeedRatings", "FocalLength", "Make", "Model", "Orientation", "ExposureTime", "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "GPSProcessingMethod", "GPSTimeStamp", "FNumber", "DateTime", "ExposureTime", "Flash", "FocalLength", "GPSAltitude", "GPSAltitudeRef", "GPSDateStamp", "GPSLatitude", "GPSLatitudeRef", "GPSLongitude", "GPSLongitudeRef", "GPSProcessingMethod", "GPSTimeStamp", "ImageLength", "ImageWidth", "ISOSpeedRatings", "Make", "Model", "Orientation", "WhiteBalance"};
    
    /**
     * A wider list of image-structure, EXIF, GPS, interoperability and thumbnail tag names.
     * FNumber and ISOSpeedRatings also appear in NORMAL_STRING, and SubSecTimeDigitized and
     * SubSecTimeOriginal also appear in TARGIT_API23_STRING.
     */
    public final static String[] TARGIT_API24_STRING = new String[]{"Artist", "BitsPerSample", "Compression", "Copyright", "ImageDescription", "JPEGInterchangeFormat", "JPEGInterchangeFormatLength", "PhotometricInterpretation", "PlanarConfiguration", "PrimaryChromaticities", "ReferenceBlackWhite", "ResolutionUnit", "RowsPerStrip", "SamplesPerPixel", "Software", "StripByteCounts", "StripOffsets", "TransferFunction", "WhitePoint", "XResolution", "YCbCrCoefficients", "YCbCrPositioning", "YCbCrSubSampling", "YResolution", "ApertureValue", "BrightnessValue", "CFAPattern", "ColorSpace", "ComponentsConfiguration", "CompressedBitsPerPixel", "Contrast", "CustomRendered", "DateTimeOriginal", "DeviceSettingDescription", "DigitalZoomRatio", "ExifVersion", "ExposureBiasValue", "ExposureIndex", "ExposureMode", "ExposureProgram", "FNumber", "FileSource", "FlashEnergy", "FlashpixVersion", "FocalLengthIn35mmFilm", "FocalPlaneResolutionUnit", "FocalPlaneXResolution", "FocalPlaneYResolution", "GainControl", "ISOSpeedRatings", "ImageUniqueID", "LightSource", "MakerNote", "MaxApertureValue", "MeteringMode", "OECF", "PixelXDimension", "PixelYDimension", "RelatedSoundFile", "Saturation", "SceneCaptureType", "SceneType", "SensingMethod", "Sharpness", "ShutterSpeedValue", "SpatialFrequencyResponse", "SpectralSensitivity", "SubSecTimeDigitized", "SubSecTimeOriginal", "SubjectArea", "SubjectDistance", "SubjectDistanceRange", "SubjectLocation", "UserComment", "GPSAreaInformation", "GPSDOP", "GPSDestBearing", "GPSDestBearingRef", "GPSDestDistance", "GPSDestDistanceRef", "GPSDestLatitude", "GPSDestLatitudeRef", "GPSDestLongitude", "GPSDestLongitudeRef", "GPSDifferential", "GPSImgDirection", "GPSImgDirectionRef", "GPSMapDatum", "GPSMeasureMode", "GPSSatellites", "GPSSpeed", "GPSSpeedRef", "GPSStatus", "GPSTrack", "GPSTrackRef", "GPSVersionID", "InteroperabilityIndex", "ThumbnailImageLength", "ThumbnailImageWidth"};
    /**
     * Four digitization and sub-second time tags, each listed twice for eight entries in all.
     */
    public final static String[] TARGIT_API23_STRING = new String[]{"DateTimeDigitized", "SubSecTime", "SubSecTimeDigitized", "SubSecTimeOriginal", "DateTimeDigitized", "SubSecTime", "SubSecTimeDigitized", "SubSecTimeOriginal"};
}
