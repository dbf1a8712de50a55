/*
 * Gathers a meditation session's averages and sampled curves from a ReportMeditationDataEntity and
 * serialises them into a tagged binary record through the Packable toBytes method. The full
 * constructor copies the averages, then runs every curve through fillInterruptions, which inserts
 * zero samples for interruptions and needs startTime and interruptTimeStamps already set. toBytes
 * writes ten tag-plus-float averages followed by thirteen curves built by encodeCurve, with all
 * numbers encoded through ByteUtils.
 */
package app.meditation.upload;

import app.report.model.ReportMeditationDataEntity;

import java.util.ArrayList;
import java.util.List;

public class MeditationReport implements Packable {
    /**
     * Start and end stamps here are compared with startTime and divided by the same interval, so
     * both must use one time scale.
     */
    public ArrayList<LoadResult.Interruption> interruptTimeStamps;
    public long startTime;

    public float attentionAvg;
    public List<Double> attentionRec;

    public float relaxationAvg;
    public List<Double> relaxationRec;

    public float pressureAvg;
    public List<Double> pressureRec;

    public float pleasureAvg;
    public List<Double> pleasureRec;
    public List<Double> alphaCurve;
    public List<Double> betaCurve;
    public List<Double> thetaCurve;
    public List<Double> deltaCurve;
    public List<Double> gammaCurve;

    public float hrAvg;
    public float hrMax;
    public float hrMin;
    public float hrvAvg;
    public List<Double> hrRec;
    public List<Double> hrvRec;

    public float coherenceAvg;
    public float coherenceDuration;
    public List<Double> coherenceRec;
    public List<Double> coherenceFlag;

    /**
     * Leaves every field at its default: interruptTimeStamps is null, so fillInterruptions must
     * not run until it is set, and toBytes writes each null curve as a tag with a zero count.
     */
    public MeditationReport() {}

    public MeditationReport(ReportMeditationDataEntity reportMeditationDataEntity, long startTime, ArrayList<LoadResult.Interruption> interruptTimeStamps){
        // These two are stored before any curve is touched because every fillInterruptions call
        // below reads them.
        this.startTime = startTime;
        this.interruptTimeStamps = interruptTimeStamps;

        attentionAvg = reportMeditationDataEntity.getReportAttentionEntity().getAttentionAvg().floatValue();
        relaxationAvg = reportMeditationDataEntity.getReportRelaxationEntity().getRelaxationAvg().floatValue();
        pressureAvg = reportMeditationDataEntity.getReportPressureEntity().getPressureAvg().floatValue();
        pleasureAvg = reportMeditationDataEntity.getReportPleasureEntity().getPleasureAvg().floatValue();
        hrAvg = reportMeditationDataEntity.getReportHRDataEntity().getHrAvg().floatValue();
        hrMax = reportMeditationDataEntity.getReportHRDataEntity().getHrMax().floatValue();
        hrMin = reportMeditationDataEntity.getReportHRDataEntity().getHrMix().floatValue();
        hrvAvg = reportMeditationDataEntity.getReportHRDataEntity().getHrvAvg().floatValue();
        coherenceAvg = reportMeditationDataEntity.getReportCoherenceEntity().getCoherenceAvg().floatValue();
        coherenceDuration = reportMeditationDataEntity.getReportCoherenceEntity().getCoherenceMax().floatValue();

        ArrayList<Double> coherenceRec = reportMeditationDataEntity.getReportCoherenceEntity().getCoherenceCurve();
        // fillInterruptions changes the list it is given, so each field below receives its curve
        // already padded.
        fillInterruptions(coherenceRec, 600);
        this.coherenceRec = coherenceRec;

        ArrayList<Double> coherenceFlag = reportMeditationDataEntity.getReportCoherenceEntity().getCoherenceRec();
        fillInterruptions(coherenceFlag, 600);
        this.coherenceFlag = coherenceFlag;

        ArrayList<Double> attentionRec = reportMeditationDataEntity.getReportAttentionEntity().getAttentionRec();
        fillInterruptions(attentionRec, 600);
        this.attentionRec = attentionRec;

        ArrayList<Double> relaxationRec = reportMeditationDataEntity.getReportRelaxationEntity().getRelaxationRec();
        fillInterruptions(relaxationRec, 600);
        this.relaxationRec = relaxationRec;

        ArrayList<Double> pressureRec = reportMeditationDataEntity.getReportPressureEntity().getPressureRec();
        fillInterruptions(pressureRec, 600);
        this.pressureRec = pressureRec;

        ArrayList<Double> pleasureRec = reportMeditationDataEntity.getReportPleasureEntity().getPleasureRec();
        fillInterruptions(pleasureRec, 600);
        this.pleasureRec = pleasureRec;

        ArrayList<Double> hrAvgRec = reportMeditationDataEntity.getReportHRDataEntity().getHrRec();
        fillInterruptions(hrAvgRec, 600);
        this.hrRec = hrAvgRec;

        ArrayList<Double> hrvAvgRec = reportMeditationDataEntity.getReportHRDataEntity().getHrvRec();
        // hrvRec is padded with interval 200 instead of 600, so the same gap yields three times as
        // many zeros: an interruption 1800 long inserts 9 here and 3 in the other curves.
        fillInterruptions(hrvAvgRec, 200);
        this.hrvRec = hrvAvgRec;

        ArrayList<Double> alphaCurve = reportMeditationDataEntity.getReportEEGDataEntity().getAlphaCurve();
        fillInterruptions(alphaCurve, 600);
        this.alphaCurve = alphaCurve;

        ArrayList<Double> betaCurve = reportMeditationDataEntity.getReportEEGDataEntity().getBetaCurve();
        fillInterruptions(betaCurve, 600);
        this.betaCurve = betaCurve;

        ArrayList<Double> thetaCurve = reportMeditationDataEntity.getReportEEGDataEntity().getThetaCurve();
        fillInterruptions(thetaCurve, 600);
        this.thetaCurve = thetaCurve;

        ArrayList<Double> deltaCurve = reportMeditationDataEntity.getReportEEGDataEntity().getDeltaCurve();
        fillInterruptions(deltaCurve, 600);
        this.deltaCurve = deltaCurve;

        ArrayList<Double> gammaCurve = reportMeditationDataEntity.getReportEEGDataEntity().getGammaCurve();
        fillInterruptions(gammaCurve, 600);
        this.gammaCurve = gammaCurve;
    }

    // inserts zero samples for every interruption that falls inside the recorded range
    public List<Double> fillInterruptions(List<Double> sources, int interval){
        // Each interruption's insertion index is its start offset from startTime divided by
        // interval, and its zero count is its length divided by interval, both truncated; with
        // startTime 1000, an interruption from 2200 to 4000 and interval 600, the index is 2 and 3
        // zeros go in.
        for(int inter = 0; inter<interruptTimeStamps.size(); inter++){
            long startStamp = interruptTimeStamps.get(inter).start;
            long endStamp = interruptTimeStamps.get(inter).end;
            // An interruption starting before startTime is skipped entirely, even if it ends after
            // it.
            if(startStamp<startTime){
                continue;
            }
            int startIndex = (int)(startStamp - startTime) / interval;
            // An interruption shorter than one interval gives a count of 0 and inserts nothing.
            int intervalCount = (int)(endStamp - startStamp) / interval;

            for (int index = 0;index<intervalCount;index++){
                // Zeros go in only while the index lies inside the list, so none are appended
                // after the last sample. Each insert at the same index shifts later samples right,
                // so the zeros form one run, and later interruptions index into the already padded
                // list.
                if(startIndex<sources.size()){
                    sources.add(startIndex, 0.0);
                }else{
                    break;
                }

            }
        }
        return sources;
    }
    /**
     * Lays out the record as tagged averages then tagged curves; each two-digit tag string becomes
     * exactly one byte through hexToBytes, and every float is little-endian.
     */
    @Override
    public byte[] toBytes() {
        byte[] data = null;
        // Ten averages at five bytes each make 50 bytes, in the listed order rather than field
        // order.
        data = ByteUtils.concatBytes(
                ByteUtils.hexToBytes("01"),
                ByteUtils.floatToBytes(hrAvg),
                ByteUtils.hexToBytes("02"),
                ByteUtils.floatToBytes(hrMax),
                ByteUtils.hexToBytes("03"),
                ByteUtils.floatToBytes(hrMin),
                ByteUtils.hexToBytes("04"),
                ByteUtils.floatToBytes(hrvAvg),
                ByteUtils.hexToBytes("07"),
                ByteUtils.floatToBytes(attentionAvg),
                ByteUtils.hexToBytes("0a"),
                ByteUtils.floatToBytes(relaxationAvg),
                ByteUtils.hexToBytes("0d"),
                ByteUtils.floatToBytes(pressureAvg),
                ByteUtils.hexToBytes("10"),
                ByteUtils.floatToBytes(pleasureAvg),
                ByteUtils.hexToBytes("1f"),
                ByteUtils.floatToBytes(coherenceDuration),
                ByteUtils.hexToBytes("17"),
                ByteUtils.floatToBytes(coherenceAvg)
        );
        // The thirteen curves follow in exactly this order, which fixes the byte layout; each
        // curve's size depends on its sample count.
        data = ByteUtils.concatBytes(
                data,
                encodeCurve("f1", alphaCurve),
                encodeCurve("f8", attentionRec),
                encodeCurve("f9", relaxationRec),
                encodeCurve("fa", pressureRec),
                encodeCurve("fb", pleasureRec),
                encodeCurve("f6", hrRec),
                encodeCurve("f7", hrvRec),
                encodeCurve("f2", betaCurve),
                encodeCurve("f3", thetaCurve),
                encodeCurve("f4", deltaCurve),
                encodeCurve("f5", gammaCurve),
                encodeCurve("ff", coherenceFlag),
                encodeCurve("fd", coherenceRec)
        );
        return data;
    }

    // tag byte, element count as float, then each value as a little-endian float
    public byte[] encodeCurve(String id, List<Double> src) {
        // A null list becomes its tag and a 0.0f count with no values, five bytes, the same output
        // an empty list produces.
        if (src == null) {
            return ByteUtils.concatBytes(
                    ByteUtils.hexToBytes(id),
                    ByteUtils.floatToBytes(0.0f)
            );
        }
        byte[] values;
        if (src.size() == 0) {
            values = new byte[0];
        } else {
            // Samples are narrowed from double to float, dropping any precision beyond float.
            float[] fArray = new float[src.size()];
            for (int i = 0; i < src.size(); i++) {
                fArray[i] = src.get(i).floatValue();
            }

            byte[] tempBuffer = new byte[0];
            for (float f : fArray) {
                // The bits are split most-significant first and then appended in reverse, matching
                // ByteUtils.floatToBytes; 2.0f (0x40000000) is appended as 00 00 00 40.
                int intf = Float.floatToIntBits(f);
                byte[] buffer = new byte[4];
                buffer[3] = (byte) (intf & 0xff);
                buffer[2] = (byte) ((intf >> 8) & 0xff);
                buffer[1] = (byte) ((intf >> 16) & 0xff);
                buffer[0] = (byte) ((intf >> 24) & 0xff);

                // The byte[][] literal passes the reversed bytes as one varargs element, so
                // tempBuffer grows by four bytes per sample.
                tempBuffer = ByteUtils.concatBytes(tempBuffer, new byte[][]{
                        {buffer[3], buffer[2], buffer[1], buffer[0]}
                });
            }
            values = tempBuffer;
        }
        // The sample count is written as a float, not an integer: three samples give the tag byte,
        // 00 00 40 40 for 3.0f, then 12 value bytes, 17 bytes in all.
        return ByteUtils.concatBytes(
                ByteUtils.hexToBytes(id),
                ByteUtils.floatToBytes(src.size()),
                values
        );
    }

    /**
     * Prints every field including whole curves, so output length grows with the sample counts.
     */
    @Override
    public String toString() {
        return "MeditationReportDataAnalyzed{" +
                "interruptTimeStamps=" + interruptTimeStamps +
                ", startTime=" + startTime +
                ", attentionAvg=" + attentionAvg +
                ", attentionRec=" + attentionRec +
                ", relaxationAvg=" + relaxationAvg +
                ", relaxationRec=" + relaxationRec +
                ", pressureAvg=" + pressureAvg +
                ", pressureRec=" + pressureRec +
                ", pleasureAvg=" + pleasureAvg +
                ", pleasureRec=" + pleasureRec +
                ", alphaCurve=" + alphaCurve +
                ", betaCurve=" + betaCurve +
                ", thetaCurve=" + thetaCurve +
                ", deltaCurve=" + deltaCurve +
                ", gammaCurve=" + gammaCurve +
                ", hrAvg=" + hrAvg +
                ", hrMax=" + hrMax +
                ", hrMin=" + hrMin +
                ", hrvAvg=" + hrvAvg +
                ", hrRec=" + hrRec +
                ", hrvRec=" + hrvRec +
                ", coherenceAvg=" + coherenceAvg +
                ", coherenceDuration=" + coherenceDuration +
                ", coherenceRec=" + coherenceRec +
                ", coherenceFlag=" + coherenceFlag +
                '}';
    }
}
