/*
 * Pairs a fixed set of classes with singleton objects and also serves as a g8.e_2 whose apply_2
 * returns its byte[] argument unchanged. register hands each pairing to a ka.a_2 by calling its a
 * method once per class, in a fixed order. Instances differ only in variant: alternate is built
 * eagerly with 1, while defaultInstance stays null until initDefault creates one with 0. register
 * and apply_2 share no state.
 */
package app.util;

public final class ProtoEncoderRegistry implements g8.e_2 {
    /**
     * Set only by initDefault; any read before that call sees null.
     */
    public static ProtoEncoderRegistry defaultInstance;
    /**
     * Created when the class initialises, with variant 1, which apply_2 sends to its default
     * branch.
     */
    public static final ProtoEncoderRegistry alternate = new ProtoEncoderRegistry(1);
    /**
     * Picks the switch branch in apply_2: 2 has its own case and every other value goes to
     * default.
     */
    public final int variant;

    public ProtoEncoderRegistry(int variant) {
        this.variant = variant;
    }

    public static synchronized void initDefault() {
        // The check and the assignment run under the class lock, so two threads calling at once
        // still end with one instance, and later calls leave it as it is.
        if (defaultInstance == null) {
            defaultInstance = new ProtoEncoderRegistry(0);
        }
    }

    @Override
    public Object apply_2(Object obj) {
        // Both branches cast obj to byte[] and return that same array, so the result does not
        // depend on variant. A non-byte[] argument throws ClassCastException, and null comes back
        // as null.
        switch (this.variant) {
            case 2:
                byte[] bytes = (byte[]) obj;
                return bytes;
            default:
                byte[] defaultBytes = (byte[]) obj;
                return defaultBytes;
        }
    }

    public void register(ka.a_2 config) {
        // There are 200 calls, each pairing a class literal with a singleton INSTANCE. Where the
        // singleton is named ProtoEncoderN, N matches the call's position: ServiceComponents comes
        // first with ProtoEncoder1, and ProtoType5 is fifth with ProtoEncoder5. Inserting a call
        // shifts the position of every call after it.
        config.a(ServiceComponents.class, ProtoEncoder1.INSTANCE);
        config.a(ParsedFields.class, ProtoEncoder2.INSTANCE);
        config.a(GroupsIcon.class, ProtoEncoder3.INSTANCE);
        config.a(RestartAction.class, ProtoEncoder4.INSTANCE);
        config.a(ProtoType5.class, ProtoEncoder5.INSTANCE);
        config.a(ImageCropCallback.class, ProtoEncoder6.INSTANCE);
        config.a(ProtoType7.class, ProtoEncoder7.INSTANCE);
        config.a(ProtoType8.class, ProtoEncoder8.INSTANCE);
        config.a(MessageMetadata.class, ProtoEncoder9.INSTANCE);
        config.a(ProtoType10.class, ProtoEncoder10.INSTANCE);
        config.a(ProtoType11.class, ProtoEncoder11.INSTANCE);
        config.a(app.proto.ProtoType12.class, ProtoEncoder12.INSTANCE);
        config.a(ProtoType13.class, ProtoEncoder13.INSTANCE);
        config.a(ProtoType14.class, ProtoEncoder14.INSTANCE);
        config.a(ProtoType15.class, ProtoEncoder15.INSTANCE);
        config.a(ProtoType16.class, ProtoEncoder16.INSTANCE);
        config.a(ProtoType17.class, ProtoEncoder17.INSTANCE);
        config.a(ProtoType18.class, ProtoEncoder18.INSTANCE);
        config.a(ProtoType19.class, ProtoEncoder19.INSTANCE);
        config.a(IconCache.class, ProtoEncoder20.INSTANCE);
        // Here the 21st call uses RemoveLabelSemantics instead of a ProtoEncoderN, but it still
        // counts as a position, so the 22nd call keeps ProtoEncoder22.
        config.a(ProtoType21.class, RemoveLabelSemantics.INSTANCE);
        config.a(ProtoType22.class, ProtoEncoder22.INSTANCE);
        config.a(ProtoType23.class, ProtoEncoder23.INSTANCE);
        config.a(ProtoType24.class, ProtoEncoder24.INSTANCE);
        config.a(ProtoType25.class, ProtoEncoder25.INSTANCE);
        config.a(PetsIcons.class, ProtoEncoder26.INSTANCE);
        // Keys are not only protocol types; IconHolderA, a holder class in this package, is the
        // 27th key.
        config.a(IconHolderA.class, ProtoEncoder27.INSTANCE);
        config.a(ProtoType28.class, ProtoEncoder28.INSTANCE);
        config.a(ProtoType29.class, ProtoEncoder29.INSTANCE);
        config.a(IconHolder4.class, ProtoEncoder30.INSTANCE);
        config.a(ProtoType31.class, ProtoEncoder31.INSTANCE);
        config.a(ProtoType32.class, ProtoEncoder32.INSTANCE);
        config.a(ProtoType33.class, ProtoEncoder33.INSTANCE);
        config.a(ProtoType34.class, ProtoEncoder34.INSTANCE);
        config.a(ProtoType35.class, ProtoEncoder35.INSTANCE);
        config.a(ProtoType36.class, ProtoEncoder36.INSTANCE);
        config.a(ProtoType37.class, ProtoEncoder37.INSTANCE);
        config.a(ProtoType38.class, ProtoEncoder38.INSTANCE);
        config.a(ProtoType39.class, ProtoEncoder39.INSTANCE);
        config.a(FieldSetter.class, ProtoEncoder40.INSTANCE);
        config.a(UnusedIconCacheA.class, ProtoEncoder41.INSTANCE);
        config.a(ProtoType42.class, ProtoEncoder42.INSTANCE);
        config.a(ProtoType43.class, ProtoEncoder43.INSTANCE);
        config.a(ProtoType44.class, ProtoEncoder44.INSTANCE);
        config.a(CachedIconHolderTwo.class, ProtoEncoder45.INSTANCE);
        config.a(ProtoType46.class, ProtoEncoder46.INSTANCE);
        config.a(ProtoType47.class, ProtoEncoder47.INSTANCE);
        config.a(ProtoType48.class, ProtoEncoder48.INSTANCE);
        config.a(ProtoType49.class, ProtoEncoder49.INSTANCE);
        config.a(ProtoType50.class, ProtoEncoder50.INSTANCE);
        // The 51st and 53rd calls use registrar singletons, while the 52nd between them still
        // follows the numbering with ProtoEncoder52.
        config.a(ProtoType51.class, ReflectiveRegistrar2A.INSTANCE);
        config.a(ProtoType52.class, ProtoEncoder52.INSTANCE);
        config.a(ProtoType53.class, ChainRegistrar3B.INSTANCE);
        config.a(ProtoType54.class, ProtoEncoder54.INSTANCE);
        config.a(ProtoType55.class, ProtoEncoder55.INSTANCE);
        config.a(TranslationResponseUtils.class, ProtoEncoder56.INSTANCE);
        config.a(ProtoType57.class, ProtoEncoder57.INSTANCE);
        // CalendarIconUtils, the helper and icon class in this package, is the 58th key and so
        // pairs with ProtoEncoder58.
        config.a(CalendarIconUtils.class, ProtoEncoder58.INSTANCE);
        config.a(ProtoType59.class, ProtoEncoder59.INSTANCE);
        config.a(NullableSerializers.class, ProtoEncoder60.INSTANCE);
        config.a(SizeConstraints.class, ProtoEncoder61.INSTANCE);
        config.a(ProtoType62.class, ProtoEncoder62.INSTANCE);
        // Positions 63 and 65 use DeepChainRegistrar4 and DateFieldClickHandler, with
        // ProtoEncoder64 between them.
        config.a(ProtoType63.class, DeepChainRegistrar4.INSTANCE);
        config.a(ProtoType64.class, ProtoEncoder64.INSTANCE);
        config.a(ProtoType65.class, DateFieldClickHandler.INSTANCE);
        config.a(ProtoType66.class, ProtoEncoder66.INSTANCE);
        // Keys can come from other packages and are then written with their full name; this 67th
        // key from androidx.health keeps ProtoEncoder67.
        config.a(androidx.health.platform.client.proto.u2_2.class, ProtoEncoder67.INSTANCE);
        config.a(LookupResolver.class, ProtoEncoder68.INSTANCE);
        config.a(InputHandler.class, ProtoEncoder69.INSTANCE);
        config.a(ProtoType70.class, ProtoEncoder70.INSTANCE);
        config.a(ProtoType71.class, ProtoEncoder71.INSTANCE);
        config.a(ProtoType72.class, ProtoEncoder72.INSTANCE);
        config.a(ProtoType73.class, ProtoEncoder73.INSTANCE);
        config.a(ParcelReader.class, ProtoEncoder74.INSTANCE);
        config.a(ProtoType75.class, ProtoEncoder75.INSTANCE);
        config.a(ProtoType76.class, ProtoEncoder76.INSTANCE);
        config.a(AcUnitIcon.class, ProtoEncoder77.INSTANCE);
        // UsageBarsUpdate at 78 and the later ReflectiveRegistrar2C at 87, FeedStripRecompose at
        // 94 and ReflectiveRegistrar2B at 99 are further calls that break the ProtoEncoderN
        // naming.
        config.a(ProtoType78.class, UsageBarsUpdate.INSTANCE);
        config.a(ProtoType79.class, ProtoEncoder79.INSTANCE);
        config.a(ScreenRecomposer.class, ProtoEncoder80.INSTANCE);
        config.a(ProtoType81.class, ProtoEncoder81.INSTANCE);
        config.a(ProtoType82.class, ProtoEncoder82.INSTANCE);
        config.a(ProtoType83.class, ProtoEncoder83.INSTANCE);
        config.a(ProtoType84.class, ProtoEncoder84.INSTANCE);
        config.a(ProtoType85.class, ProtoEncoder85.INSTANCE);
        config.a(WaterDropIcon.class, ProtoEncoder86.INSTANCE);
        config.a(ProtoType87.class, ReflectiveRegistrar2C.INSTANCE);
        config.a(ProtoType88.class, ProtoEncoder88.INSTANCE);
        config.a(ProtoType89.class, ProtoEncoder89.INSTANCE);
        // IconHolder2 pairs with PlanListContent at position 90.
        config.a(IconHolder2.class, PlanListContent.INSTANCE);
        config.a(ProtoType91.class, ProtoEncoder91.INSTANCE);
        config.a(ProtoType92.class, ProtoEncoder92.INSTANCE);
        config.a(ProtoType93.class, ProtoEncoder93.INSTANCE);
        config.a(ProtoType94.class, FeedStripRecompose.INSTANCE);
        config.a(ProtoType95.class, ProtoEncoder95.INSTANCE);
        config.a(ProtoType96.class, ProtoEncoder96.INSTANCE);
        config.a(ProtoType97.class, ProtoEncoder97.INSTANCE);
        config.a(ProtoType98.class, ProtoEncoder98.INSTANCE);
        config.a(ProtoType99.class, ReflectiveRegistrar2B.INSTANCE);
        config.a(ProtoType100.class, ProtoEncoder100.INSTANCE);
        config.a(ProtoType101.class, ProtoEncoder101.INSTANCE);
        config.a(TextLayoutCache.class, ProtoEncoder102.INSTANCE);
        config.a(ProtoType103.class, ProtoEncoder103.INSTANCE);
        // Three calls in a row break the naming at positions 104 to 106: ReflectiveRegistrar1C,
        // ReflectiveRegistrar1A and ReflectiveRegistrar7A.
        config.a(HourglassEmptyIcon.class, ReflectiveRegistrar1C.INSTANCE);
        config.a(ProtoType105.class, ReflectiveRegistrar1A.INSTANCE);
        config.a(ComparisonHelper.class, ReflectiveRegistrar7A.INSTANCE);
        config.a(ProtoType107.class, ProtoEncoder107.INSTANCE);
        // VisibilityIcon, whose cached vector is built in this package, is the 108th key.
        config.a(VisibilityIcon.class, ProtoEncoder108.INSTANCE);
        config.a(ProtoType109.class, ProtoEncoder109.INSTANCE);
        config.a(ProtoType110.class, ProtoEncoder110.INSTANCE);
        config.a(ProtoType111.class, ProtoEncoder111.INSTANCE);
        config.a(ProtoType112.class, ProtoEncoder112.INSTANCE);
        config.a(ProtoType113.class, ProtoEncoder113.INSTANCE);
        config.a(ProtoType114.class, ProtoEncoder114.INSTANCE);
        // DayRowRecompose at 115, AdaptedFeedingLambda at 118, SchemaRegistrar7 at 120 and
        // ReleaseFieldsWriter at 124 follow in this stretch.
        config.a(IconHolder3.class, DayRowRecompose.INSTANCE);
        config.a(ProtoType116.class, ProtoEncoder116.INSTANCE);
        config.a(ProtoType117.class, ProtoEncoder117.INSTANCE);
        config.a(ProtoType118.class, AdaptedFeedingLambda.INSTANCE);
        config.a(ProtoType119.class, ProtoEncoder119.INSTANCE);
        config.a(ParkIcon.class, SchemaRegistrar7.INSTANCE);
        config.a(ProtoType121.class, ProtoEncoder121.INSTANCE);
        config.a(ProtoType122.class, ProtoEncoder122.INSTANCE);
        config.a(NotesIcon.class, ProtoEncoder123.INSTANCE);
        config.a(ProtoType124.class, ReleaseFieldsWriter.INSTANCE);
        config.a(ProtoType125.class, ProtoEncoder125.INSTANCE);
        config.a(SystemUpdateIcon.class, ProtoEncoder126.INSTANCE);
        config.a(VaccinesIconHolder.class, ProtoEncoder127.INSTANCE);
        config.a(ProtoType128.class, ProtoEncoder128.INSTANCE);
        config.a(PhotoCameraIcon.class, ProtoEncoder129.INSTANCE);
        config.a(ProtoType130.class, ProtoEncoder130.INSTANCE);
        config.a(ProtoType131.class, ProtoEncoder131.INSTANCE);
        config.a(ProtoType132.class, ProtoEncoder132.INSTANCE);
        config.a(ProtoType133.class, ProtoEncoder133.INSTANCE);
        config.a(Dimens.class, ProtoEncoder134.INSTANCE);
        // UnsupportedHandler.a, shown in this package, throws for every value, so any call that
        // reaches this 135th singleton for EmojiConsistencyUtil ends in that exception.
        config.a(EmojiConsistencyUtil.class, UnsupportedHandler.INSTANCE);
        config.a(Closeables.class, ProtoEncoder136.INSTANCE);
        config.a(EventAvailableIcon.class, ProtoEncoder137.INSTANCE);
        config.a(ProtoType138.class, ProtoEncoder138.INSTANCE);
        config.a(ProtoType139.class, ProtoEncoder139.INSTANCE);
        config.a(ProtoType140.class, ProtoEncoder140.INSTANCE);
        config.a(ProtoType141.class, ProtoEncoder141.INSTANCE);
        config.a(ProtoType142.class, ProtoEncoder142.INSTANCE);
        config.a(ProtoType143.class, ProtoEncoder143.INSTANCE);
        config.a(LocationOnIcon.class, ProtoEncoder144.INSTANCE);
        config.a(ProtoType145.class, ProtoEncoder145.INSTANCE);
        // A second key written with its full name, from androidx.datastore; at position 146 it
        // pairs with ProtoEncoder146.
        config.a(androidx.datastore.preferences.protobuf.k1_2.class, ProtoEncoder146.INSTANCE);
        config.a(ProtoType147.class, ProtoEncoder147.INSTANCE);
        config.a(ProtoType148.class, ProtoEncoder148.INSTANCE);
        // FireDepartmentIcon, the two-path icon class in this package, is key 149.
        config.a(FireDepartmentIcon.class, ProtoEncoder149.INSTANCE);
        config.a(LocalShippingIcons.class, ProtoEncoder150.INSTANCE);
        config.a(ByteTextFormat.class, ProtoEncoder151.INSTANCE);
        config.a(ByteSink.class, ProtoEncoder152.INSTANCE);
        config.a(ProtoType153.class, ProtoEncoder153.INSTANCE);
        config.a(ProtoType154.class, ProtoEncoder154.INSTANCE);
        config.a(ProtoType155.class, ProtoEncoder155.INSTANCE);
        config.a(MedicationIcon.class, ProtoEncoder156.INSTANCE);
        config.a(ProtoType157.class, ProtoEncoder157.INSTANCE);
        config.a(ProtoType158.class, ProtoEncoder158.INSTANCE);
        config.a(ProtoType159.class, ProtoEncoder159.INSTANCE);
        config.a(ProtoType160.class, ProtoEncoder160.INSTANCE);
        // Two calls that break the naming sit side by side here: AdaptedLambda at 161 and
        // SectionLabelContent at 162.
        config.a(ProtoType161.class, AdaptedLambda.INSTANCE);
        config.a(UnusedIconCache.class, SectionLabelContent.INSTANCE);
        config.a(GrassIcon.class, ProtoEncoder163.INSTANCE);
        config.a(ProtoType164.class, ProtoEncoder164.INSTANCE);
        config.a(ProtoType165.class, ProtoEncoder165.INSTANCE);
        config.a(ProtoType166.class, ProtoEncoder166.INSTANCE);
        config.a(ProtoType167.class, ProtoEncoder167.INSTANCE);
        config.a(ProtoType168.class, ProtoEncoder168.INSTANCE);
        config.a(ProtoType169.class, ProtoEncoder169.INSTANCE);
        config.a(ProtoType170.class, ProtoEncoder170.INSTANCE);
        config.a(ProtoType171.class, ProtoEncoder171.INSTANCE);
        config.a(ProtoType172.class, ProtoEncoder172.INSTANCE);
        config.a(ProtoType173.class, ProtoEncoder173.INSTANCE);
        config.a(ProtoType174.class, ProtoEncoder174.INSTANCE);
        config.a(ProtoType175.class, ProtoEncoder175.INSTANCE);
        config.a(ProtoType176.class, ProtoEncoder176.INSTANCE);
        config.a(ProtoType177.class, ProtoEncoder177.INSTANCE);
        config.a(ProtoType178.class, ProtoEncoder178.INSTANCE);
        config.a(IconHolder.class, ProtoEncoder179.INSTANCE);
        config.a(ProtoType180.class, ProtoEncoder180.INSTANCE);
        config.a(ProtoType181.class, ProtoEncoder181.INSTANCE);
        config.a(IconHolder22.class, ProtoEncoder182.INSTANCE);
        config.a(ProtoType183.class, ProtoEncoder183.INSTANCE);
        config.a(ProtoType184.class, ProtoEncoder184.INSTANCE);
        config.a(ProtoType185.class, ProtoEncoder185.INSTANCE);
        config.a(CachedIconHolderThree.class, ProtoEncoder186.INSTANCE);
        config.a(ProtoType187.class, ProtoEncoder187.INSTANCE);
        config.a(ProtoType188.class, ProtoEncoder188.INSTANCE);
        config.a(EcoIcons.class, ProtoEncoder189.INSTANCE);
        config.a(ProtoType190.class, ProtoEncoder190.INSTANCE);
        config.a(ProtoType191.class, ProtoEncoder191.INSTANCE);
        // IconHolderB, the second holder class in this package, is key 192.
        config.a(IconHolderB.class, ProtoEncoder192.INSTANCE);
        config.a(ProtoType193.class, ProtoEncoder193.INSTANCE);
        config.a(ProtoType194.class, ProtoEncoder194.INSTANCE);
        config.a(CachedIconHolderOne.class, ProtoEncoder195.INSTANCE);
        config.a(ProtoType196.class, ProtoEncoder196.INSTANCE);
        config.a(ProtoType197.class, ProtoEncoder197.INSTANCE);
        // HairlineRecompose at 198 is the last call whose singleton breaks the ProtoEncoderN
        // naming.
        config.a(ProtoType198.class, HairlineRecompose.INSTANCE);
        config.a(ProtoType199.class, ProtoEncoder199.INSTANCE);
        // DomainIcon is the 200th and final key.
        config.a(DomainIcon.class, ProtoEncoder200.INSTANCE);
    }
}
