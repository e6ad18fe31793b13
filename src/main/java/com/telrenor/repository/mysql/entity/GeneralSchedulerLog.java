/*
 * JPA entity for the general_scheduler_log table, storing the last start and end time recorded for
 * each scheduler id. Unlike the other entities here, it declares its own identity key instead of
 * inheriting one.
 */
package com.telrenor.repository.mysql.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "general_scheduler_log")
@Getter
@Setter
@EqualsAndHashCode
@ToString
public class GeneralSchedulerLog {

    /**
     * The database assigns the id on insert, so it stays null on a new instance until that
     * instance is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column(name = "scheduler_id")
    private Integer schedulerId;

    /**
     * The start and end times are stored as raw Long values, and this class applies no unit or
     * conversion to them.
     */
    @Column(name = "last_start_time")
    private Long lastStartTime;

    @Column(name = "last_end_time")
    private Long lastEndTime;

}
